/* The triple search: suggests the lines, stops and localities of each portlet and goes to the one picked. */
$(function() {
	$('.buscador-triple').each(function() {
		var box = $(this);
		var settings = box.data();
		var items = [];

		var add = function(list, kind, item) {
			$.each($.isArray(list) ? list : [], function(i, entry) {
				items.push($.extend({label: entry.name + ' (' + kind + ')', name: entry.name}, item(entry)));
			});
		};

		add(settings.lineas, 'L\u00ednea', function(line) {
			return {url: settings.urllinea + line.idBusLine};
		});
		add(settings.paradas, 'Parada', function(stop) {
			return {url: settings.urlparada + stop.idBusStop};
		});

		var macro = (settings.localidad === 'macroregion');

		add(macro ? settings.macro : settings.regiones, 'Localidad', function(locality) {
			return {idregion: macro ? locality.idMacroRegion : locality.idRegion, latitud: locality.latitud, longitud: locality.longitud};
		});

		box.find('.buscador-triple-input').autocomplete({
			appendTo: box,
			source: function(request, response) {
				var term = request.term.toLowerCase();

				response($.grep(items, function(item) {
					return item.name.toLowerCase().indexOf(term) >= 0;
				}));
			},
			select: function(event, ui) {
				var item = ui.item;

				if (item.url) {
					window.location.href = item.url;
				}
				else {
					var data = {};

					$.each(['idregion', 'latitud', 'longitud'], function(i, name) {
						data[settings.namespace + name] = item[name];
					});

					$.post(settings.resource, data).always(function() {
						window.location.href = settings.urllocalidad;
					});
				}

				return false;
			}
		});

		box.find('.buscador-triple-lineas').click(function() {
			window.location.href = settings.urlbtnlineas;
		});
		box.find('.buscador-triple-paradas').click(function() {
			window.location.href = settings.urlbtnparada;
		});
	});
});
