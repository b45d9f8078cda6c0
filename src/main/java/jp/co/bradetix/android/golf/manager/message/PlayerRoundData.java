/*
 * Bundles a player name with two 18-slot int tables and a shot-direction table; the constructor
 * stores the given references directly, without copying.
 */
package jp.co.bradetix.android.golf.manager.message;

final public class PlayerRoundData {
	final public String playerName;
	final public IntTable parScores;
	final public IntTable handicaps;
	final public ShotDirectionTable shotDetails;

	public PlayerRoundData(String name, IntTable pars, IntTable handicaps, ShotDirectionTable details){
		this.playerName = name;
		this.parScores = pars;
		this.handicaps = handicaps;
		this.shotDetails = details;
	}
}
