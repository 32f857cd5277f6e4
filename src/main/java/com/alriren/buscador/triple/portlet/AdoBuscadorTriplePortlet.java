/*
 * Renders a bus search portlet. On each view it takes the local company id from portlet
 * preferences, falling back to the OSGi configuration. It then asks the bus service for lines,
 * macro-regions, regions and stops, and puts each successful list into the render request as Gson
 * JSON for the view template. Lines and stops are fetched with the request alone, while
 * macro-regions and regions also need a guest token. Any failed call sets the shared "err"
 * attribute instead. Resource requests store a chosen region and its coordinates in the HTTP
 * session.
 */
package com.alriren.buscador.triple.portlet;

import com.alriren.api.configuration.AdoApiConfiguration;
import com.alriren.bean.ApiRequest;
import com.alriren.bean.BusLine;
import com.alriren.bean.BusStop;
import com.alriren.bean.MacroRegionList;
import com.alriren.bean.RegionList;
import com.alriren.bean.Response;
import com.alriren.bean.ResponseReg;
import com.alriren.bean.ResponseRegiones;
import com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration;
import com.alriren.buscador.triple.constants.AdoBuscadorTriplePortletKeys;
import com.alriren.guest.token.bean.ResponseGuest;
import com.alriren.guest.token.service.GuestTokenService;
import com.alriren.service.AdoService;
import com.google.gson.Gson;
import com.liferay.portal.configuration.metatype.bnd.util.ConfigurableUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.module.configuration.ConfigurationProvider;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.service.CompanyLocalService;
import com.liferay.portal.kernel.servlet.PortalSessionThreadLocal;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.PropsKeys;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.Validator;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpSession;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Modified;
import org.osgi.service.component.annotations.Reference;

/**
 * Shares its configuration PID with the configuration action, so both components receive the same
 * BuscadorTripleConfiguration values.
 */
@Component(
		configurationPid = "com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration", 
		immediate = true,
		property = {
				"com.liferay.portlet.display-category="+AdoBuscadorTriplePortletKeys.CATEGORIA_SEGOVIA,
				"com.liferay.portlet.header-portlet-css=/css/main.css",
		        "com.liferay.portlet.header-portlet-css=/css/jquery-ui.min.css",
		        "com.liferay.portlet.header-portlet-css=/css/jquery-ui.theme.min.css",
		        "com.liferay.portlet.header-portlet-javascript=/js/custom.js",
		        "com.liferay.portlet.header-portlet-javascript=/js/jquery-ui.min.js",
				"com.liferay.portlet.display-category=category.sample",
				"com.liferay.portlet.header-portlet-css=/css/main.css",
				"com.liferay.portlet.header-portlet-css=/css/jquery-ui.min.css",
				"com.liferay.portlet.header-portlet-css=/css/jquery-ui.theme.min.css",
				"com.liferay.portlet.header-portlet-javascript=/js/jquery-ui.min.js",
				"com.liferay.portlet.instanceable=true",
				"javax.portlet.display-name=AdoBuscadorTriple",
				"javax.portlet.init-param.template-path=/",
				"javax.portlet.init-param.view-template=/view.jsp",
				"javax.portlet.name=" + AdoBuscadorTriplePortletKeys.ADOBUSCADORTRIPLE,
				"javax.portlet.resource-bundle=content.Language",
				"javax.portlet.security-role-ref=power-user,user",
				"com.liferay.portlet.css-class-wrapper="+AdoBuscadorTriplePortletKeys.CONFIGURATION_ID,
		},
		service = Portlet.class
	)
public class AdoBuscadorTriplePortlet extends MVCPortlet {
	// Each service result is checked on its own, so one failing list does not stop the others.
	// Because every failure writes the same ERR text to "err", that attribute only shows that at
	// least one call failed. Only PortalException is caught here, so any other exception leaves
	// doView before super.doView renders the template.
	@Override
		public void doView(RenderRequest renderRequest, RenderResponse renderResponse)
				throws IOException, PortletException {
		
		Gson gson = new Gson();
		ApiRequest request = new ApiRequest();
		// Exposed under the interface's class name, the same key the configuration action uses.
		renderRequest.setAttribute(BuscadorTripleConfiguration.class.getName(), buscadorTripleConfiguration);
		try {
			Company company = PortalUtil.getCompany(renderRequest);
			AdoApiConfiguration config = getConfig(request.getIdLiferayCompany());
			 PortletPreferences prefs = renderRequest.getPreferences();
	            // A saved preference wins over the configured default. For example, with "7" saved
	            // the request carries "7", and with nothing saved it carries the configuration
	            // value, "5" by default.
	            String idLocalCompanyPortlet = prefs.getValue("idcompany", buscadorTripleConfiguration.idcompany());
	            log.info("idLocalCompanyPortlet= " + idLocalCompanyPortlet);
	            // Both company ids must be set on the request before the first service call, since
	            // every later call reuses this same request.
	            request.setIdLiferayCompany(company.getCompanyId());
			request.setIdLocalCompany(idLocalCompanyPortlet);
			Response responselineas = adoService.getListaLinea(request);
			if (success(responselineas)) {
				List<BusLine> busLines = responselineas.getResult().getBusLine();
				if (busLines != null && !busLines.isEmpty()) {
					String jsonListalineas = gson.toJson(busLines);
				
					renderRequest.setAttribute("jsonListalineas", jsonListalineas);
				
				}else {
					String jsonListalineas = "Error en el servicio lineas";
					renderRequest.setAttribute("jsonListalineas", jsonListalineas);
					log.info("----------------------entro al else lineas-----------"+ jsonListalineas);
				}
				
			}else {
				renderRequest.setAttribute("err", AdoBuscadorTriplePortletKeys.ERR);
				log.info("---------------------- entro al else lineas-----------");
			}
			
		    adoService.getAuthorizationTokenGuest(company.getCompanyId());
			long companyId = PortalUtil.getCompanyId(renderRequest);
			ResponseGuest responseToken = guestTokenService.getToken(companyId);
			// The header value is the token type and access token joined by one space, so type T
			// and token X give "T X".
			String tokenGuest = responseToken.getToken_type()+" "+responseToken.getAccess_token();
			log.info("----------------------tokenGuest-----------");
			
			ResponseReg getlismacro = adoService.getListMacroReg(request, tokenGuest);
			 if(succesmacroregiones(getlismacro)) {
				List<MacroRegionList> listamacroreg = getlismacro.getResult().getMacroRegionList();
				String jsonmacro = gson.toJson(listamacroreg);
				renderRequest.setAttribute("jsonmacro", jsonmacro);
				 
			 }else{	 
				 log.info("----------------------servicio MacroRegiones no disponible----");
					renderRequest.setAttribute("err", AdoBuscadorTriplePortletKeys.ERR); 
				}
			 
			 ResponseRegiones getRegiones = adoService.getListRegiones(request,tokenGuest);
			if(succesRegiones(getRegiones)) {
				List<RegionList> listregiones = getRegiones.getResult().getRegionList();
				String jsonregiones = gson.toJson(listregiones);
				renderRequest.setAttribute("jsonregiones", jsonregiones);
			}else {
				log.info("----------------------servicio Regiones no disponible----");
				renderRequest.setAttribute("err", AdoBuscadorTriplePortletKeys.ERR); 
			}
			
			Response getParadas = adoService.getListaParada(request);
			
			if(successparadas(getParadas)) {
				List<BusStop>listparadas = getParadas.getResult().getBusStop();
				String jsonparadas = gson.toJson(listparadas);
				renderRequest.setAttribute("jsonparadas", jsonparadas);
				
			}else {
				log.info("----------------------servicio paradas no disponible----");
				renderRequest.setAttribute("err", AdoBuscadorTriplePortletKeys.ERR); 
			}
			
	
		}catch (PortalException e) {
			e.printStackTrace();
			String jsonListalineas = "Error en el servicio lineas";
			renderRequest.setAttribute("jsonListalineas", jsonListalineas);
			
			log.info("----------------------catchPortalException-----------");
			
		}
		// Renders the view template in every case handled above, including after a caught
		// PortalException.
		super.doView(renderRequest, renderResponse);
	}
	
	
	// Header code the service returns on success. It is compared as a string, so "100" matches but
	// a form such as "0100" does not.
	private static final String OK_CODE = "100";

	// The chained && short-circuits, so each getter runs only when its parent is non-null. The
	// result is true only for code 100 with at least one bus line.
	private boolean success(Response response) {
	    return response != null &&
	        response.getHeader() != null &&
	        OK_CODE.equals(response.getHeader().getCode()) &&
	        response.getResult() != null &&
	        response.getResult().getBusLine() != null &&
	        !response.getResult().getBusLine().isEmpty();
	}
	// Same checks as success, applied to the bus stop list.
	private boolean successparadas(Response response) {
	    return response != null &&
	        response.getHeader() != null &&
	        OK_CODE.equals(response.getHeader().getCode()) &&
	        response.getResult() != null &&
	        response.getResult().getBusStop() != null &&
	        !response.getResult().getBusStop().isEmpty();
	}
	// Same checks for the region list of a ResponseRegiones.
	private boolean succesRegiones(ResponseRegiones response) {
		return response !=null &&
				response.getHeader() !=null && 
				OK_CODE.equals(response.getHeader().getCode()) && 
				response.getResult()!=null&&
				response.getResult().getRegionList()!=null &&
				!response.getResult().getRegionList().isEmpty();
	}
	// Same checks for the macro-region list of a ResponseReg.
	private boolean succesmacroregiones (ResponseReg response) {
		return response !=null &&
				response.getHeader() !=null && 
				OK_CODE.equals(response.getHeader().getCode()) && 
				response.getResult()!=null&&
				response.getResult().getMacroRegionList()!=null &&
				!response.getResult().getMacroRegionList().isEmpty();
	}
	
	
	// Passes null for the local company id, which also overwrites the stored idLocalCompany with
	// null.
	protected AdoApiConfiguration getConfig(Long idCompany) {
		return getConfig(idCompany, null);
	}

	// Resolves the company-scoped API configuration and stores idLocalCompany on the component
	// first.
	protected AdoApiConfiguration getConfig(Long idCompany, String idLocalCompany) {
		try {
			this.idLocalCompany = idLocalCompany;
			// A null or zero id falls back to the portal's default company, found by looking up
			// the default web id property.
			if (Validator.isNull(idCompany) || idCompany == 0) {
				final Company company = this.companyLocalService
						.getCompanyByMx(PropsUtil.get(PropsKeys.COMPANY_DEFAULT_WEB_ID));
				idCompany = company.getCompanyId();
			}
			return this.configurationProvider.getCompanyConfiguration(AdoApiConfiguration.class,
					idCompany);
		} catch (Exception e) {
			// Any failure, including a missing default company, yields null instead of an
			// exception, so callers must handle a null result.
			return null;
		}
	}
	
	
	@Override
	public void serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse)
			throws IOException, PortletException {
		try {
			String nameParam = ParamUtil.getString(resourceRequest, "mvcPath");
			System.out.println("nameParam " + nameParam);
			// ParamUtil returns an empty string when mvcPath is absent, so any other request goes
			// straight to super.serveResource.
			if (nameParam != null && nameParam.equalsIgnoreCase("addRequestEvents")) {

				String idregion = ParamUtil.getString(resourceRequest, "idregion");
				String latitud = ParamUtil.getString(resourceRequest, "latitud");
				String longitud = ParamUtil.getString(resourceRequest, "longitud");

				// If no session is bound to the current thread, the resulting NullPointerException
				// is caught below.
				HttpSession varSession = PortalSessionThreadLocal.getHttpSession();
				varSession.setAttribute("idRegion", idregion);
				varSession.setAttribute("latitud", latitud);
				varSession.setAttribute("longitud", longitud);
				// The values are read back only to log what the session now holds.
				String ID = (String) varSession.getAttribute("idRegion");
				String lat = (String) varSession.getAttribute("latitud");
				String lon = (String) varSession.getAttribute("longitud");
				
				log.info("idregionsesionregID: "+ID);
				log.info("idregionsesionreglat: "+lat);
				log.info("idregionsesionreglon: "+lon);

			}

		} catch (NullPointerException n) {
			log.error("NullPointerException");
			n.printStackTrace();
		} catch (Exception e) {
			log.error("exception sesion");
			log.error(e);
		}
		// Runs even after an exception above, so the default resource handling always happens.
		super.serveResource(resourceRequest, resourceResponse);
	}
	
	// Runs on activation and on every configuration change, replacing the configuration object
	// that doView reads.
	@Activate
	@Modified
	protected void activate(Map<String, Object> properties) {
		buscadorTripleConfiguration = ConfigurableUtil
				.createConfigurable(BuscadorTripleConfiguration.class, properties);
	
	}
	
	@Reference
	private ConfigurationProvider configurationProvider;
	
	// Volatile so that render threads see the object most recently rebuilt by activate.
	private volatile BuscadorTripleConfiguration buscadorTripleConfiguration;
	
	@Reference
	private CompanyLocalService companyLocalService;

	
	private AdoApiConfiguration configuration;
	
	private String idLocalCompany;
	
	private static final Log log = LogFactoryUtil.getLog(AdoBuscadorTriplePortlet.class);
	
	@Reference
	AdoService adoService;
	
	@Reference
	GuestTokenService guestTokenService;
	
}
