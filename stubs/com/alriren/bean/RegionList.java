/* Stand-in for the maker's outside bean: a region, as the view shows and remembers it. */
package com.alriren.bean;

public class RegionList {

	private String idRegion;
	private String latitud;
	private String longitud;
	private String name;

}
