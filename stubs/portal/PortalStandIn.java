/*
 * Stand-in for Liferay Portal 7.0, the host that loads this module: it creates the two components
 * as Declarative Services does, hands them their references and configuration, and passes them
 * requests, keeping one portal session and one set of portlet preferences. Its main method is the
 * module's start here: render, resource k=v..., config, save k=v..., modified k=v...
 */
package portal;

import com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration;
import com.alriren.buscador.triple.configuration.BuscadorTripleConfigurationAction;
import com.alriren.buscador.triple.constants.AdoBuscadorTriplePortletKeys;
import com.alriren.buscador.triple.portlet.AdoBuscadorTriplePortlet;
import com.alriren.guest.token.service.GuestTokenService;
import com.alriren.service.AdoService;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.module.configuration.ConfigurationProvider;
import com.liferay.portal.kernel.portlet.PortletConfigFactory;
import com.liferay.portal.kernel.portlet.PortletConfigFactoryUtil;
import com.liferay.portal.kernel.service.CompanyLocalService;
import com.liferay.portal.kernel.service.PortletLocalService;
import com.liferay.portal.kernel.service.permission.PortletPermission;
import com.liferay.portal.kernel.service.permission.PortletPermissionUtil;
import com.liferay.portal.kernel.servlet.PortalSessionContext;
import com.liferay.portal.kernel.servlet.PortalSessionThreadLocal;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.RegistryUtil;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;

public class PortalStandIn {

	public static final long COMPANY_ID = 20116;

	public static final String[] KEYS = {
		"localidad", "urllocalidad", "urllinea", "urlparada", "urlbtnparada", "urlbtnlineas", "idcompany"
	};

	public static final String RESOURCES = "src/main/resources/META-INF/resources";

	public static void main(String[] args) throws Exception {
		PortalStandIn portal = new PortalStandIn();

		for (int i = 0; i < args.length; i++) {
			Map<String, String> params = new HashMap<>();
			String name = args[i];

			while ((i + 1 < args.length) && args[i + 1].contains("=")) {
				String[] pair = args[++i].split("=", 2);

				params.put(pair[0], pair[1]);
			}

			System.out.println("> " + name);

			if (name.equals("render")) {
				System.out.print(portal.render());
			}
			else if (name.equals("resource")) {
				System.out.print(portal.resource(params));
			}
			else if (name.equals("config")) {
				System.out.print(portal.config());
			}
			else if (name.equals("save")) {
				System.out.print(portal.save(params));
			}
			else if (name.equals("modified")) {
				portal.modified(params);
				System.out.println("system configuration " + params);
			}
			else {
				throw new IllegalArgumentException("Unknown request " + name);
			}
		}
	}

	public PortalStandIn() throws Exception {
		PropsUtil.setProps(_proxy(Props.class));
		new PortalUtil().setPortal(_proxy(Portal.class));
		new PortletPermissionUtil().setPortletPermission(_proxy(PortletPermission.class));
		PortalBeanLocatorUtil.setBeanLocator(_proxy(BeanLocator.class));
		new PortletConfigFactoryUtil().setPortletConfigFactory(_proxy(PortletConfigFactory.class));
		RegistryUtil.setRegistry(new BasicRegistryImpl());
		PortalSessionContext.put(_session.getId(), _session);

		GuestTokenService guestTokenService = new GuestTokenService();

		_inject("adoService", new AdoService(guestTokenService));
		_inject("guestTokenService", guestTokenService);
		_inject("configurationProvider", _proxy(ConfigurationProvider.class));
		_inject("companyLocalService", _proxy(CompanyLocalService.class));
		modified(new HashMap<String, String>());

		_portletConfig.addInitParameter("template-path", "/");
		_portletConfig.addInitParameter("view-template", "/view.jsp");
		_portletConfig.setResourceBundle(Locale.getDefault(), ResourceBundle.getBundle("content.Language"));
		portlet.init(_portletConfig);
	}

	public String config() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(_servletContext);
		MockHttpServletResponse response = new MockHttpServletResponse();

		request.setAttribute(WebKeys.CTX, _servletContext);
		request.setAttribute(WebKeys.THEME_DISPLAY, _themeDisplay());
		configurationAction.include(_portletConfig, request, response);

		StringBuilder sb = new StringBuilder("included " + response.getIncludedUrl() + "\n");
		Object configuration = request.getAttribute(BuscadorTripleConfiguration.class.getName());

		for (String key : KEYS) {
			sb.append(key + "=" + BuscadorTripleConfiguration.class.getMethod(key).invoke(configuration) + "\n");
		}

		return sb.toString();
	}

	public void modified(Map<String, String> properties) throws Exception {
		for (Object component : new Object[] {portlet, configurationAction}) {
			Method method = component.getClass().getDeclaredMethod("activate", Map.class);

			method.setAccessible(true);
			method.invoke(component, new HashMap<>(properties));
		}
	}

	public String render() throws Exception {
		MockRenderRequest request = new MockRenderRequest(_portletContext);
		MockRenderResponse response = new MockRenderResponse();

		portlet.render(_prepare(request), response);

		StringBuilder sb = new StringBuilder();

		for (String name : new String[] {"jsonListalineas", "jsonmacro", "jsonregiones", "jsonparadas", "err"}) {
			sb.append(name + "=" + request.getAttribute(name) + "\n");
		}

		return sb.append("included " + response.getIncludedUrl() + "\n").toString();
	}

	public String resource(Map<String, String> params) throws Exception {
		MockResourceRequest request = new MockResourceRequest();

		params.forEach(request::addParameter);
		portlet.serveResource(_prepare(request), new MockResourceResponse());

		StringBuilder sb = new StringBuilder();

		for (String name : new String[] {"idRegion", "latitud", "longitud"}) {
			sb.append("session " + name + "=" + _session.getAttribute(name) + "\n");
		}

		return sb.toString();
	}

	public String save(Map<String, String> params) throws Exception {
		MockActionRequest request = new MockActionRequest();

		params.forEach(request::addParameter);
		request.setParameter("cmd", "update");
		request.setAttribute(WebKeys.THEME_DISPLAY, _themeDisplay());
		configurationAction.processAction(_portletConfig, _prepare(request), new MockActionResponse());

		StringBuilder sb = new StringBuilder();

		for (String key : KEYS) {
			sb.append("preference " + key + "=" + _preferences.getValue(key, null) + "\n");
		}

		return sb.toString();
	}

	public final BuscadorTripleConfigurationAction configurationAction = new BuscadorTripleConfigurationAction();
	public final AdoBuscadorTriplePortlet portlet = new AdoBuscadorTriplePortlet();

	private Object _answer(Object proxy, Method method, Object[] args) {
		Class<?> type = method.getReturnType();

		switch (method.getName()) {
			// Every proxy answers getCompanyId with 20116, whatever object it imitates; in Liferay
			// each company has its own id.
			case "getCompanyId":
				return COMPANY_ID;
			case "getCompanyConfiguration":
				return _proxy((Class<?>)args[0]);
			case "getHttpServletRequest":
			case "getOriginalServletRequest":
				MockHttpServletRequest request = new MockHttpServletRequest(_servletContext);

				request.setSession(_session);

				return request;
			case "getPortletId":
			case "getPortletName":
				return AdoBuscadorTriplePortletKeys.ADOBUSCADORTRIPLE;
			case "locate":
				return _proxy(PortletLocalService.class);
			case "create":
				return _portletConfig;
			case "isValidResourceId":
				return true;
			// escapeRedirect hands its argument back unchanged, while Liferay's Portal checks the
			// URL against its redirect rules and can return null.
			case "escapeRedirect":
				return args[0];
		}

		// Any other method gives zero, false, null or another proxy, so the portal services here
		// return no real data.
		if (type.isPrimitive() && (type != void.class)) {
			return Array.get(Array.newInstance(type, 1), 0);
		}

		return type.isInterface() ? _proxy(type) : null;
	}

	private boolean _exists(String path) {
		return path.startsWith("/") && new File(RESOURCES + path).isFile();
	}

	private void _inject(String name, Object value) throws Exception {
		Field field = AdoBuscadorTriplePortlet.class.getDeclaredField(name);

		field.setAccessible(true);
		field.set(portlet, value);
	}

	private <T extends MockPortletRequest> T _prepare(T request) {
		request.setPreferences(_preferences);
		PortalSessionThreadLocal.setHttpSession(_session);

		return request;
	}

	@SuppressWarnings("unchecked")
	private <T> T _proxy(Class<T> type) {
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this::_answer);
	}

	private ThemeDisplay _themeDisplay() throws Exception {
		ThemeDisplay themeDisplay = new ThemeDisplay();

		themeDisplay.setCompany(_proxy(Company.class));
		themeDisplay.setLayout(_proxy(Layout.class));

		return themeDisplay;
	}

	private final MockPortletContext _portletContext = new MockPortletContext(RESOURCES, new FileSystemResourceLoader()) {

		@Override
		public PortletRequestDispatcher getRequestDispatcher(String path) {
			return _exists(path) ? super.getRequestDispatcher(path) : null;
		}

	};

	private final MockPortletConfig _portletConfig = new MockPortletConfig(
		_portletContext, AdoBuscadorTriplePortletKeys.ADOBUSCADORTRIPLE);
	private final MockPortletPreferences _preferences = new MockPortletPreferences();
	private final MockServletContext _servletContext = new MockServletContext(RESOURCES, new FileSystemResourceLoader());
	/**
	 * One session serves every request, where a running portal keeps one session per user.
	 */
	private final MockHttpSession _session = new MockHttpSession(_servletContext);

}
