package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Symbol {

	public final int width;
	public final int height;
	public final int depth;
	public final int rank;
	public final Property origin;
	public final List<IntPoint> corners;
	public final List<IntPoint> edges;
	public final List<Feature> features;
	public final List<Rule> rules;
	public final Style style;
	public final Notice notice;
	public final Feature feature;
	public final Rule firstRule;
	public final Rule secondRule;

	public Symbol( int width, int height, int depth, int rank, Property origin, List<IntPoint> corners, List<IntPoint> edges,
					List<Feature> features, List<Rule> rules, Style style, Notice notice ){

		this.width = width;
		this.height = height;
		this.depth = depth;
		this.rank = rank;
		this.origin = origin;
		this.corners = copyList( corners.toArray( new IntPoint[corners.size()] ) );
		this.edges = copyList( edges.toArray( new IntPoint[edges.size()] ) );
		this.features = copyList( features.toArray( new Feature[features.size()] ) );
		this.rules = copyList( rules.toArray( new Rule[rules.size()] ) );
		this.style = style;
		this.notice = notice;
		
		// Throws if features or rules is empty. feature is always the first entry.
		feature = features.get( 0 );
		firstRule = rules.get( 0 );
		// When there is only one rule, secondRule is null.
		secondRule = 1 < rules.size() ? rules.get( 1 ) : null;
	}
	
	
	/**
	 * rules is never empty, so false means two or more rules.
	 */
	public boolean hasSingleRule(){
		
		return rules.size() == 1;
	}
	
	
	/**
	 * The array itself backs the returned list. It must not be changed afterwards.
	 */
	public <T> List<T> copyList( T[] items ){

		return Collections.unmodifiableList( Arrays.asList( items ) );
	}
}
