/*
 * Declares the portlet's OSGi metatype configuration: a locality mode, the relative page paths
 * used for locality, line and stop links and buttons, and the local company id. Each entry is
 * optional, and its default applies when no value is set.
 */
package com.alriren.buscador.triple.configuration;

import aQute.bnd.annotation.metatype.Meta;

@Meta.OCD(id = "com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration")
public interface BuscadorTripleConfiguration {
	
	/**
	 * Only "region" and "macroregion" are offered as choices, and they are shown through the
	 * language keys in optionLabels.
	 */
	@Meta.AD(
		 deflt = "region", name = "localidad",
		 optionValues = {"region", "macroregion"},
		 optionLabels = {"%Region", "%MacroRegion"},
		 required = false
		)
		public String localidad();
	
	@Meta.AD(
			 deflt = "/lineas-y-horarios", name = "urllocalidad",
			 description="URL por localidad",
			 required = false
			)
			public String urllocalidad();
	
	@Meta.AD(
			 deflt = "/detalle-linea?idBusLine=", name = "urllinea",
			 description="detalle linea",
			 required = false
			)
			public String urllinea();
	
	@Meta.AD(
			 deflt = "/detalleparada?busStop=", name = "urlparada",
			 description="detalle parada",
			 required = false
			)
			public String urlparada();
	
	@Meta.AD(
			 deflt = "/detalleparada", name = "urlbtnparada",
			 description="detalle boton parada",
			 required = false
			)
			public String urlbtnparada();
	
	@Meta.AD(
			 deflt = "/lineas-y-horarios", name = "urlbtnlineas",
			 description="detalle boton lineas",
			 required = false
			)
			public String urlbtnlineas();
	
	/**
	 * Kept as a String, and the portlet passes it unchanged as the local company id.
	 */
	@Meta.AD(
			 deflt = "5", name = "idcompany",
			 description="idcompany",
			 required = false
			)
			public String idcompany();
	
}
