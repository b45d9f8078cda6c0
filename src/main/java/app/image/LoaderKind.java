/*
 * Enum with no constants, so it has no instances and values() is empty.
 */
package app.image;

public enum LoaderKind{
	;
}
