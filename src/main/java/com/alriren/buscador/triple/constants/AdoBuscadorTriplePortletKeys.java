/*
 * Holds shared string constants: the portlet name, its CSS wrapper id, its display category and
 * the error text shown when a service call fails.
 */
package com.alriren.buscador.triple.constants;

public class AdoBuscadorTriplePortletKeys {

	public static final String ADOBUSCADORTRIPLE = "adoBuscadorTriple_AdoBuscadorTriplePortlet";
	public static final String JSONMAP = "{\'idMacroRegion\':\'18\',\'latitud\':\'38.6051\',"
	+"\\\'longitud\':\\\'-0.2705\\\'},{\\\'idMacroRegion\\\':\\\'19\\\',"
	+"\\\'latitud\':\\\'18.4184\\\',\\\\\'longitud\':\\\\\'-66.4412\\\\\'}";
	public static final String CONFIGURATION_ID="adoBuscadorTriple";
	public static final String CATEGORIA_SEGOVIA="Urbano";
	public static final String ERR="Servicios no disponibles";
}
