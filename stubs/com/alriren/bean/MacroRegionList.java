/* Stand-in for the maker's outside bean: a macro region, as the view shows and remembers it. */
package com.alriren.bean;

public class MacroRegionList {

	private String idMacroRegion;
	private String latitud;
	private String longitud;
	private String name;

}
