package com.alriren.buscador.triple.util;

import com.alriren.bean.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListaUtil {

    public static List<SearchResult> eliminarDuplicados(List<SearchResult> lista){
        List<SearchResult> listaSinDuplicados = new ArrayList<>();
        // Keyed by id, so a later result with the same key replaces the earlier one and the last
        // duplicate is kept.
        Map<String,SearchResult> mapLista = new LinkedHashMap<>();
        for(SearchResult resultado : lista){
            // Bus lines get their own key so they don't collide with other results sharing the same id
            if(resultado.getType().equals("BusLine")){
                mapLista.put(resultado.getIdSearchResult() + "linea",resultado);
            }else{
                mapLista.put(resultado.getIdSearchResult(),resultado);
            }
        }
        // Output order follows the input order, each key where it first appears.
        for(Map.Entry<String,SearchResult> entrada : mapLista.entrySet()){
            listaSinDuplicados.add(entrada.getValue());
        }
        return listaSinDuplicados;
    }
}
