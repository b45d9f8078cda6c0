/*
 * Immutable value that pairs a distance in yards with two gradation lengths, one for ten-degree
 * and one for two-degree marks.
 */
package geo.style;

public final class CentricArc {

	public final int yards;
	public final int tenDegreeGradationLength;
	public final int twoDegreeGradationLength;

	public CentricArc( int yards, int tenDegreeGradationLength, int twoDegreeGradationLength ){

		this.yards = yards;
		this.tenDegreeGradationLength = tenDegreeGradationLength;
		this.twoDegreeGradationLength = twoDegreeGradationLength;
	}
}
