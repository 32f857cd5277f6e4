/*
 * Tests the search portlet through PortalStandIn, with the bus-network data read from a temporary
 * folder that is written once before all tests. Most tests build their own PortalStandIn, call
 * render, resource, config, save or modified on it, and compare the request attributes, session
 * values or preferences it prints. One test runs the view's scripts in HtmlUnit, picks
 * autocomplete entries and checks the requests the page then sends. The last test checks duplicate
 * removal in ListaUtil.
 */
package com.alriren.buscador.triple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alriren.bean.SearchResult;
import com.alriren.buscador.triple.util.ListaUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.htmlunit.MockWebConnection;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.BeforeClass;
import org.junit.Test;

import portal.PortalStandIn;

public class BuscadorTripleTest {

	@BeforeClass
	public static void setUpData() throws Exception {
		// AdoService reads the file named after the local company id plus .json from the folder
		// given by ado.data, so 5.json holds company 5's lines, stops, macro regions and regions.
		File data = Files.createTempDirectory("ado").toFile();

		Files.write(new File(data, "5.json").toPath(), (
			"{'busLine': [{'idBusLine': '3', 'name': 'Centro'}], 'busStop': [{'idBusStop': '30', 'name': 'Plaza'}]," +
			"'macroRegionList': [{'idMacroRegion': '18', 'name': 'Norte'}], 'regionList': [{'idRegion': '7', 'name': 'Sur'}]}").getBytes());
		// Set before any test builds a portal; the property lasts for the whole JVM, and since
		// 5.json is the only file, any other company id finds no data.
		System.setProperty("ado.data", data.getPath());
	}

	@Test
	public void renderHandsTheCompanyNetworkToTheView() throws Exception {
		String out = new PortalStandIn().render();

		// Each list reaches the view as JSON text with double quotes; with no saved settings the
		// render read 5.json, the only file written.
		assertTrue(out, out.contains("jsonListalineas=[{\"idBusLine\":\"3\",\"name\":\"Centro\"}]\n"));
		assertTrue(out, out.contains("jsonmacro=[{\"idMacroRegion\":\"18\",\"name\":\"Norte\"}]\n"));
		assertTrue(out, out.contains("jsonregiones=[{\"idRegion\":\"7\",\"name\":\"Sur\"}]\n"));
		assertTrue(out, out.contains("jsonparadas=[{\"idBusStop\":\"30\",\"name\":\"Plaza\"}]\nerr=null\nincluded /view.jsp\n"));
	}

	@Test
	public void savedIdcompanyWinsOverSystemConfigurationAndFailedServicesStillRender() throws Exception {
		PortalStandIn portal = new PortalStandIn();

		// There is no 99.json, so every list stays null and err carries the message, yet view.jsp
		// is still included.
		portal.modified(_map("idcompany", "99"));
		String out = portal.render();

		assertTrue(out, out.contains("jsonListalineas=null\njsonmacro=null\njsonregiones=null\njsonparadas=null\nerr=Servicios no disponibles\nincluded /view.jsp\n"));

		// The system configuration still says 99, so err=null shows that the saved preference
		// idcompany=5 is the one used.
		portal.save(_map("idcompany", "5"));
		assertTrue(portal.render().contains("err=null\n"));
	}

	@Test
	public void resourceStoresTheLocalityInTheSessionOnlyForAddRequestEvents() throws Exception {
		PortalStandIn portal = new PortalStandIn();
		Map<String, String> params = _map("idregion", "7");

		params.put("latitud", "40.9");
		params.put("longitud", "-4.1");
		params.put("mvcPath", "other");
		// The same region and coordinates sent with mvcPath=other leave the session untouched.
		assertEquals("session idRegion=null\nsession latitud=null\nsession longitud=null\n", portal.resource(params));

		params.put("mvcPath", "addRequestEvents");
		assertEquals("session idRegion=7\nsession latitud=40.9\nsession longitud=-4.1\n", portal.resource(params));
	}

	@Test
	public void configurationPageShowsSystemSettingsAndTheirChanges() throws Exception {
		PortalStandIn portal = new PortalStandIn();

		// With no system settings, localidad starts as region; the keys follow the included JSP in
		// KEYS order.
		assertTrue(portal.config().startsWith("included /configuration.jsp\nlocalidad=region\n"));

		portal.modified(_map("localidad", "macroregion"));
		assertTrue(portal.config().contains("localidad=macroregion\n"));
	}

	@Test
	public void saveStoresTheSevenFieldsAsPreferences() throws Exception {
		Map<String, String> params = new HashMap<>();

		for (String key : PortalStandIn.KEYS) {
			// Each value names its own key, so a field stored under the wrong preference shows up
			// in the check.
			params.put(key, key + "-value");
		}

		String out = new PortalStandIn().save(params);

		for (String key : PortalStandIn.KEYS) {
			assertTrue(out, out.contains("preference " + key + "=" + key + "-value\n"));
		}
	}

	@Test
	public void searchGoesToThePickedLineOrPostsThePickedLocality() throws Exception {
		List<WebRequest> requests = new ArrayList<>();
		// Records requests in the order the page sends them: index 0 is the page itself, 1 the
		// resource call and 2 the locality page.
		MockWebConnection connection = new MockWebConnection() {

			@Override
			public WebResponse getResponse(WebRequest request) throws IOException {
				requests.add(request);

				return super.getResponse(request);
			}

		};

		// Any URL not set below, such as /resource or /localidad, answers with an empty body.
		connection.setDefaultResponse("");
		// The markup carries what the view passes to the script: the lists as JSON, the URLs to
		// follow and the namespace. The scripts are inlined from the classpath, since nothing here
		// serves them.
		connection.setResponse(new URL("http://portal/"),
			"<div class='buscador-triple' data-lineas='[{\"idBusLine\":\"3\",\"name\":\"Centro\"}]' data-localidad='region'" +
			" data-regiones='[{\"idRegion\":\"7\",\"latitud\":\"40.9\",\"longitud\":\"-4.1\",\"name\":\"Centro Sur\"}]' data-urllinea='/linea?id='" +
			" data-urllocalidad='/localidad' data-resource='/resource' data-namespace='_n_'><input class='buscador-triple-input'></div>" +
			_script("webjars/jquery/3.7.1/jquery.min.js") + _script("js/custom.js") + _script("js/jquery-ui.min.js"));

		try (WebClient client = new WebClient()) {
			client.setWebConnection(connection);
			_pick(client, "SUR");

			assertEquals("http://portal/resource", requests.get(1).getUrl().toString());
			// Each field carries the _n_ prefix from data-namespace, with the region's id and
			// coordinates taken from data-regiones.
			assertEquals("_n_idregion=7&_n_latitud=40.9&_n_longitud=-4.1", requests.get(1).getRequestBody());
			assertEquals("http://portal/localidad", requests.get(2).getUrl().toString());
			// centro matches both the line Centro and the region Centro Sur; landing on urllinea
			// plus idBusLine, /linea?id=3, shows that the line is the first item.
			assertEquals("http://portal/linea?id=3", _pick(client, "centro").getUrl().toString());
		}
	}

	@Test
	public void eliminarDuplicadosKeysLinesApartAndKeepsInputOrder() {
		SearchResult line = new SearchResult("1", "BusLine");
		SearchResult stop = new SearchResult("1", "BusStop");
		SearchResult region = new SearchResult("2", "Region");
		SearchResult lineAgain = new SearchResult("1", "BusLine");

		List<SearchResult> out = ListaUtil.eliminarDuplicados(new ArrayList<>(Arrays.asList(line, stop, region, lineAgain)));

		// The line and the stop share id 1, yet both stay, so the type is part of the key. The
		// repeated line stands at index 0, in the first line's place. SearchResult as shown has no
		// equals, so the check compares the objects themselves.
		assertEquals(Arrays.asList(lineAgain, stop, region), out);
	}

	private static Page _pick(WebClient client, String term) throws IOException {
		HtmlPage page = client.getPage("http://portal/");

		// Gives the page's scripts up to 2000 ms before driving the widget; the later wait lets
		// the click's request or navigation finish.
		client.waitForBackgroundJavaScript(2000);
		// Starts a search through jQuery UI's autocomplete API instead of typing into the input.
		page.executeJavaScript("$('.buscador-triple-input').autocomplete('search', '" + term + "')");
		page.<HtmlElement>querySelector(".ui-menu-item div").click();
		client.waitForBackgroundJavaScript(2000);

		// When the pick navigates, this is the new page, not the one loaded above.
		return client.getCurrentWindow().getEnclosedPage();
	}

	private static String _script(String path) throws IOException {
		try (InputStream in = BuscadorTripleTest.class.getResourceAsStream("/META-INF/resources/" + path)) {
			// The \\A delimiter makes the whole stream a single token, so next() returns the full
			// file.
			return "<script>" + new Scanner(in, "UTF-8").useDelimiter("\\A").next() + "</script>";
		}
	}

	private static Map<String, String> _map(String key, String value) {
		// A mutable copy, since singletonMap cannot take the put calls some tests make.
		return new HashMap<>(Collections.singletonMap(key, value));
	}

}
