/*
 * Backs the portlet's configuration screen. OSGi activation builds the system-level configuration,
 * include passes it to the configuration page, and processAction copies the submitted fields into
 * portlet preferences before the default action saves them. The portlet reads the saved idcompany
 * preference back during rendering, so a value stored here overrides the configured default.
 */
package com.alriren.buscador.triple.configuration;

import com.liferay.portal.configuration.metatype.bnd.util.ConfigurableUtil;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.DefaultConfigurationAction;
import com.liferay.portal.kernel.util.ParamUtil;

import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.ConfigurationPolicy;
import org.osgi.service.component.annotations.Modified;

/**
 * The javax.portlet.name property binds this action to the portlet of that exact name, so it must
 * equal AdoBuscadorTriplePortletKeys.ADOBUSCADORTRIPLE.
 */
@Component(
		configurationPid = "com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration", 
		configurationPolicy = ConfigurationPolicy.OPTIONAL, 
		immediate = true,
		property = {
			 "javax.portlet.name=adoBuscadorTriple_AdoBuscadorTriplePortlet",
		},
		service = ConfigurationAction.class
		)
public class BuscadorTripleConfigurationAction extends DefaultConfigurationAction{
	@Override
	public void processAction(PortletConfig portletConfig, ActionRequest actionRequest, ActionResponse actionResponse)
			throws Exception {
		// ParamUtil returns an empty string for a missing parameter, so an absent field is saved
		// as an empty preference rather than left unchanged.
		String localidad = ParamUtil.getString(actionRequest, "localidad");
		setPreference(actionRequest, "localidad", localidad);
		
		String urllocalidad = ParamUtil.getString(actionRequest, "urllocalidad");
		setPreference(actionRequest, "urllocalidad", urllocalidad);
		
		String urllinea = ParamUtil.getString(actionRequest, "urllinea");
		setPreference(actionRequest, "urllinea", urllinea);
		
		String urlparada = ParamUtil.getString(actionRequest, "urlparada");
		setPreference(actionRequest, "urlparada", urlparada);
		
		String urlbtnparada = ParamUtil.getString(actionRequest, "urlbtnparada");
		setPreference(actionRequest, "urlbtnparada", urlbtnparada);
		
		String urlbtnlineas = ParamUtil.getString(actionRequest, "urlbtnlineas");
		setPreference(actionRequest, "urlbtnlineas", urlbtnlineas);
		
		String idcompany = ParamUtil.getString(actionRequest, "idcompany");
		setPreference(actionRequest, "idcompany", idcompany);
		
		
		// Runs after the setPreference calls so that the values set above are among the
		// preferences it stores.
		super.processAction(portletConfig, actionRequest, actionResponse);
	}
	
	@Override
	public void include(PortletConfig portletConfig, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {
		// Stored under the interface's class name, the same key the portlet uses in doView.
		httpServletRequest.setAttribute(BuscadorTripleConfiguration.class.getName(), buscadorTripleConfiguration);
		super.include(portletConfig, httpServletRequest, httpServletResponse);
	}

	// Runs on activation and on every configuration change, rebuilding the typed view from the new
	// properties.
	@Activate
	@Modified
	protected void activate(Map<Object, Object> properties) {
		buscadorTripleConfiguration =  ConfigurableUtil.createConfigurable(BuscadorTripleConfiguration.class, properties);
	}
	
	private volatile BuscadorTripleConfiguration buscadorTripleConfiguration;

}
