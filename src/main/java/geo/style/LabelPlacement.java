/*
 * Names the two places a label can go: along a path or over an area.
 */
package geo.style;

public enum LabelPlacement {
	
	OnPath,
	OnArea

}
