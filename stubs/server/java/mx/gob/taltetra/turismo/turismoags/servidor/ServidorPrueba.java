package mx.gob.taltetra.turismo.turismoags.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two servers the app talks to and that can't be had here: the tourism API
 * (TourismService and the image URLs the adapters load) and the directory's form service
 * (JsonParser POSTs from DirectoryFragment and EstablishmentListFragment).
 *
 * It listens on 127.0.0.1 and answers only the calls the app makes, computing each answer from
 * datos.json (class path, else stubs/server/datos), with images and files from imagenes/ and
 * archivos/ beside it. Event schedules in the data are offsets from today, turned into dates
 * when the server answers. Any other request gets 404.
 */
public class ServidorPrueba {

    private static final String VERSION_API = "1.1";
    private static final String DIRECTORIO_DATOS = "stubs/server/datos";
    private static final long MILIS_DIA = 24L * 60 * 60 * 1000;
    private static final DateTimeFormatter FORMATO_FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final Map<Integer, ServidorPrueba> INSTANCIAS = new HashMap<>();

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject datos;
    private final int puerto;
    private final HttpServer servidor;
    private final ExecutorService hilos;

    /**
     * Starts the server on 127.0.0.1:puerto, or returns the one this JVM already runs there. When
     * the port is taken by this server started elsewhere (another class loader or process), the
     * instance returned uses that one and detener leaves it running.
     */
    public static synchronized ServidorPrueba iniciar(int puerto) {
        ServidorPrueba activo = INSTANCIAS.get(puerto);
        if (activo != null) {
            return activo;
        }
        try {
            activo = new ServidorPrueba(puerto);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo iniciar el servidor de prueba en el puerto " + puerto, e);
        }
        INSTANCIAS.put(puerto, activo);
        return activo;
    }

    public void detener() {
        synchronized (ServidorPrueba.class) {
            INSTANCIAS.remove(puerto, this);
        }
        if (servidor != null) {
            servidor.stop(0);
            hilos.shutdownNow();
        }
    }

    public static void main(String[] args) {
        iniciar(8089);
        System.out.println("Servidor de prueba en http://127.0.0.1:8089/ (API) y http://127.0.0.1:8089/directorio");
    }

    private ServidorPrueba(int puerto) throws IOException {
        byte[] json = leer("datos.json");
        if (json == null) {
            throw new IOException("Falta datos.json");
        }
        datos = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
        this.puerto = puerto;
        HttpServer creado;
        try {
            creado = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        } catch (BindException e) {
            if (!responde(puerto)) {
                throw e;
            }
            creado = null;
        }
        servidor = creado;
        if (servidor == null) {
            hilos = null;
            return;
        }
        hilos = Executors.newFixedThreadPool(4, r -> {
            Thread hilo = new Thread(r, "servidor-prueba-" + puerto);
            hilo.setDaemon(true);
            return hilo;
        });
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    /** Whether this server already answers on the port. */
    private static boolean responde(int puerto) {
        try {
            HttpURLConnection conexion = (HttpURLConnection) new URL("http://127.0.0.1:" + puerto + "/api/datos").openConnection();
            conexion.setConnectTimeout(2000);
            conexion.setReadTimeout(5000);
            try {
                return conexion.getResponseCode() == 200
                        && String.valueOf(conexion.getContentType()).startsWith("application/json");
            } finally {
                conexion.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- routing

    /** A reply: status, content type and body. */
    private static final class Respuesta {
        final int estado;
        final String tipo;
        final byte[] cuerpo;

        Respuesta(int estado, String tipo, byte[] cuerpo) {
            this.estado = estado;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }
    }

    private void atender(HttpExchange intercambio) throws IOException {
        Respuesta respuesta;
        try {
            respuesta = responder(intercambio);
        } catch (RuntimeException e) {
            respuesta = texto(500, "Error: " + e);
        }
        if (respuesta == null) {
            respuesta = texto(404, "No encontrado");
        }
        intercambio.getResponseHeaders().set("Content-Type", respuesta.tipo);
        intercambio.sendResponseHeaders(respuesta.estado, respuesta.cuerpo.length == 0 ? -1 : respuesta.cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(respuesta.cuerpo);
        }
    }

    /** Returns null for anything the app does not ask for. */
    private Respuesta responder(HttpExchange intercambio) throws IOException {
        String metodo = intercambio.getRequestMethod();
        String ruta = intercambio.getRequestURI().getPath();
        Map<String, String> consulta = parametros(intercambio.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        String[] p = ruta.replaceAll("^/+|/+$", "").split("/");

        if (p.length == 1 && p[0].equals("directorio")) {
            if (!metodo.equals("POST")) {
                return texto(405, "Solo POST");
            }
            return directorio(formulario(intercambio));
        }
        if (!metodo.equals("GET")) {
            return null;
        }
        if (p.length == 2 && p[0].equals("imagenes")) {
            JsonObject grupo = buscar(datos.getAsJsonArray("grupos"), "imagen", p[1]);
            return grupo == null ? null : imagen(p[1]);
        }
        if (p.length == 2 && p[0].equals("archivos")) {
            return archivo(p[1]);
        }
        if (p.length < 2 || !p[0].equals("api")) {
            return null;
        }
        String base = "http://" + anfitrion(intercambio) + "/";
        switch (p[1]) {
            case "datos":
                if (p.length == 2) {
                    return json(datos(null, base));
                }
                if (p.length == 3) {
                    Long fecha = entero(p[2]);
                    return fecha == null ? null : json(datos(fecha, base));
                }
                return null;
            case "eventos":
                // api/eventos/image/{id} and api/eventos/image/{id}/{ancho}
                if (p.length >= 4 && p.length <= 5 && p[2].equals("image") && (p.length == 4 || entero(p[4]) != null)) {
                    JsonObject evento = porId(datos.getAsJsonArray("eventos"), p[3]);
                    return evento == null ? null : imagen(cadena(evento, "imagen", "evento.png"));
                }
                return null;
            case "categorias":
            case "atractivos":
                String version = intercambio.getRequestHeaders().getFirst("api-version");
                if (version == null) {
                    version = consulta.get("api-version");
                }
                if (!VERSION_API.equals(version)) {
                    return texto(400, "Se requiere api-version " + VERSION_API);
                }
                return p[1].equals("categorias") ? categorias(p) : atractivos(p, consulta, base);
            default:
                return null;
        }
    }

    private Respuesta categorias(String[] p) {
        JsonArray categorias = datos.getAsJsonArray("categoriasAtractivos");
        if (p.length == 2) {
            // api/categorias: the main categories with colour and Base64 icon
            JsonArray lista = new JsonArray();
            for (JsonElement e : categorias) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("padre")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", c.get("id").getAsInt());
                    item.addProperty("nombre", c.get("nombre").getAsString());
                    item.addProperty("color", c.get("color").getAsString());
                    item.addProperty("icono", base64(c.get("icono").getAsString()));
                    lista.add(item);
                }
            }
            return json(lista);
        }
        if (p.length == 3) {
            // api/categorias/{id}: its subcategories and its own attractions
            JsonObject categoria = porId(categorias, p[2]);
            if (categoria == null) {
                return null;
            }
            int id = categoria.get("id").getAsInt();
            JsonArray subcategorias = new JsonArray();
            for (JsonElement e : categorias) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("padre") && c.get("padre").getAsInt() == id) {
                    subcategorias.add(simple(c));
                }
            }
            JsonArray atractivos = new JsonArray();
            for (JsonElement e : datos.getAsJsonArray("atractivos")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("categoria").getAsInt() == id) {
                    atractivos.add(simple(a));
                }
            }
            JsonObject respuesta = new JsonObject();
            respuesta.add("categorias", subcategorias);
            respuesta.add("atractivos", atractivos);
            return json(respuesta);
        }
        // api/categorias/image/{id}/{ancho}
        if (p.length == 5 && p[2].equals("image") && entero(p[4]) != null) {
            JsonObject categoria = porId(categorias, p[3]);
            return categoria == null ? null : imagen(cadena(categoria, "imagen", "categoria.png"));
        }
        return null;
    }

    private Respuesta atractivos(String[] p, Map<String, String> consulta, String base) {
        JsonArray atractivos = datos.getAsJsonArray("atractivos");
        if (p.length == 2) {
            // api/atractivos: the main categories with their pins and every attraction placed
            JsonArray categorias = new JsonArray();
            for (JsonElement e : datos.getAsJsonArray("categoriasAtractivos")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("padre")) {
                    JsonObject item = simple(c);
                    item.addProperty("pin", base64(c.get("pin").getAsString()));
                    categorias.add(item);
                }
            }
            JsonArray lista = new JsonArray();
            for (JsonElement e : atractivos) {
                JsonObject a = e.getAsJsonObject();
                JsonObject item = simple(a);
                item.addProperty("idCategoria", categoriaPrincipal(a.get("categoria").getAsInt()));
                item.addProperty("latitud", a.get("latitud").getAsDouble());
                item.addProperty("longitud", a.get("longitud").getAsDouble());
                lista.add(item);
            }
            JsonObject respuesta = new JsonObject();
            respuesta.add("categorias", categorias);
            respuesta.add("atractivos", lista);
            return json(respuesta);
        }
        if (p.length == 3 && p[2].equals("busqueda")) {
            // api/atractivos/busqueda?texto=: names holding the text, ignoring case and accents
            String texto = consulta.get("texto");
            if (texto == null) {
                return texto(400, "Falta texto");
            }
            String buscado = normalizar(texto);
            JsonArray lista = new JsonArray();
            for (JsonElement e : atractivos) {
                JsonObject a = e.getAsJsonObject();
                if (normalizar(a.get("nombre").getAsString()).contains(buscado)) {
                    lista.add(simple(a));
                }
            }
            return json(lista);
        }
        if (p.length == 3) {
            JsonObject atractivo = porId(atractivos, p[2]);
            return atractivo == null ? null : json(detalle(atractivo, base));
        }
        // api/atractivos/image/{id}/{ancho}
        if (p.length == 5 && p[2].equals("image") && entero(p[4]) != null) {
            JsonObject atractivo = porId(atractivos, p[3]);
            return atractivo == null ? null : imagen(cadena(atractivo, "imagen", "atractivo.png"));
        }
        // api/atractivos/galeria/{id} and api/atractivos/galeria/{id}/{ancho}
        if ((p.length == 4 || (p.length == 5 && entero(p[4]) != null)) && p[2].equals("galeria")) {
            Long id = entero(p[3]);
            if (id == null) {
                return null;
            }
            for (JsonElement e : atractivos) {
                for (JsonElement g : e.getAsJsonObject().getAsJsonArray("galeria")) {
                    if (g.getAsLong() == id) {
                        return imagen("galeria.png");
                    }
                }
            }
        }
        return null;
    }

    /** api/atractivos/{id}: what AtractivoDetalle reads. */
    private JsonObject detalle(JsonObject atractivo, String base) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("nombre", atractivo.get("nombre").getAsString());
        respuesta.addProperty("categoria", nombreCategoria(atractivo.get("categoria").getAsInt()));
        respuesta.addProperty("descripcion", cadena(atractivo, "descripcion", ""));
        respuesta.addProperty("direccion", cadena(atractivo, "direccion", ""));
        JsonArray galeria = new JsonArray();
        for (JsonElement g : atractivo.getAsJsonArray("galeria")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", g.getAsInt());
            galeria.add(item);
        }
        respuesta.add("galeria", galeria);
        respuesta.add("listaRedesSociales", atractivo.getAsJsonArray("enlaces").deepCopy());
        JsonArray archivos = new JsonArray();
        for (JsonElement e : atractivo.getAsJsonArray("archivos")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("descripcion", a.get("descripcion").getAsString());
            item.addProperty("ruta", base + "archivos/" + a.get("archivo").getAsString());
            archivos.add(item);
        }
        respuesta.add("listaArchivos", archivos);
        JsonArray relacionados = new JsonArray();
        for (JsonElement r : atractivo.getAsJsonArray("relacionados")) {
            JsonObject otro = porId(datos.getAsJsonArray("atractivos"), r.getAsString());
            if (otro != null) {
                JsonObject item = simple(otro);
                item.addProperty("categoria", nombreCategoria(otro.get("categoria").getAsInt()));
                relacionados.add(item);
            }
        }
        respuesta.add("relacionados", relacionados);
        return respuesta;
    }

    // ---------------------------------------------------------------- events

    /**
     * api/datos (desde null: everything) and api/datos/{fecha}: the groups, categories, places and
     * events modified after desde, with the groups, categories and places those events use.
     * An event's schedules move with today, so an event counts as modified at least at the start
     * of today.
     */
    private JsonObject datos(Long desde, String base) {
        ZoneId zona = ZoneId.systemDefault();
        long ahora = System.currentTimeMillis();
        long inicioHoy = LocalDate.now(zona).atStartOfDay(zona).toInstant().toEpochMilli();

        Map<String, Map<Integer, JsonObject>> elegidos = new LinkedHashMap<>();
        for (String tipo : new String[]{"grupos", "categorias", "lugares"}) {
            Map<Integer, JsonObject> porId = new LinkedHashMap<>();
            for (JsonElement e : datos.getAsJsonArray(tipo)) {
                JsonObject o = e.getAsJsonObject();
                if (desde == null || modificado(o, ahora) > desde) {
                    porId.put(o.get("id").getAsInt(), o);
                }
            }
            elegidos.put(tipo, porId);
        }
        JsonArray eventos = new JsonArray();
        for (JsonElement e : datos.getAsJsonArray("eventos")) {
            JsonObject o = e.getAsJsonObject();
            if (desde == null || Math.max(modificado(o, ahora), inicioHoy) > desde) {
                eventos.add(evento(o, zona, base));
                incluir(elegidos.get("grupos"), "grupos", o.get("idGrupo").getAsInt());
                incluir(elegidos.get("categorias"), "categorias", o.get("idCategoria").getAsInt());
                incluir(elegidos.get("lugares"), "lugares", o.get("idSubzona").getAsInt());
            }
        }
        JsonObject respuesta = new JsonObject();
        for (Map.Entry<String, Map<Integer, JsonObject>> tipo : elegidos.entrySet()) {
            JsonArray lista = new JsonArray();
            for (JsonObject o : tipo.getValue().values()) {
                lista.add(copia(o, "modificado", "imagen"));
            }
            respuesta.add(tipo.getKey(), lista);
        }
        respuesta.add("eventos", eventos);
        return respuesta;
    }

    private void incluir(Map<Integer, JsonObject> elegidos, String tipo, int id) {
        if (!elegidos.containsKey(id)) {
            JsonObject o = porId(datos.getAsJsonArray(tipo), String.valueOf(id));
            if (o != null) {
                elegidos.put(id, o);
            }
        }
    }

    /** An event as Evento reads it, its schedules turned into dates from today. */
    private JsonObject evento(JsonObject o, ZoneId zona, String base) {
        LocalDate hoy = LocalDate.now(zona);
        List<ZonedDateTime[]> tramos = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("horarios")) {
            JsonObject h = e.getAsJsonObject();
            ZonedDateTime inicio = hoy.plusDays(h.get("dia").getAsInt())
                    .atTime(LocalTime.parse(h.get("hora").getAsString())).atZone(zona);
            tramos.add(new ZonedDateTime[]{inicio, inicio.plusMinutes(h.get("duracionMin").getAsInt())});
        }
        tramos.sort(Comparator.comparing(t -> t[0]));

        JsonObject evento = copia(o, "horarios", "modificado", "imagen");
        JsonArray horarios = new JsonArray();
        for (ZonedDateTime[] t : tramos) {
            JsonObject h = new JsonObject();
            h.addProperty("inicioUTC", t[0].toInstant().toEpochMilli());
            h.addProperty("finUTC", t[1].toInstant().toEpochMilli());
            h.addProperty("fechaInicio", t[0].format(FORMATO_FECHA));
            h.addProperty("fechaFin", t[1].format(FORMATO_FECHA));
            horarios.add(h);
        }
        evento.add("horaios", horarios);
        if (!tramos.isEmpty()) {
            ZonedDateTime inicio = tramos.get(0)[0];
            ZonedDateTime fin = tramos.stream().map(t -> t[1]).max(Comparator.naturalOrder()).get();
            evento.addProperty("fechaInicio", inicio.format(FORMATO_FECHA));
            evento.addProperty("fechaFin", fin.format(FORMATO_FECHA));
            evento.addProperty("inicioUTC", inicio.toInstant().toEpochMilli());
            evento.addProperty("finUTC", fin.toInstant().toEpochMilli());
            // Seconds, as DetalleEventoActivity shows it
            evento.addProperty("duracion", (tramos.get(0)[1].toEpochSecond() - tramos.get(0)[0].toEpochSecond()));
        }
        JsonObject categoria = porId(datos.getAsJsonArray("categorias"), o.get("idCategoria").getAsString());
        evento.addProperty("categoria", categoria == null ? null : categoria.get("nombre").getAsString());
        JsonObject lugar = porId(datos.getAsJsonArray("lugares"), o.get("idSubzona").getAsString());
        evento.add("lugar", lugar == null ? null : copia(lugar, "modificado"));
        evento.addProperty("imagen", base + "api/eventos/image/" + o.get("id").getAsInt() + "/500");
        return evento;
    }

    private static long modificado(JsonObject o, long ahora) {
        return ahora - (long) (o.get("modificado").getAsDouble() * MILIS_DIA);
    }

    // ---------------------------------------------------------------- directory

    /**
     * POST /directorio. opcion=1: the active categories sorted by Orden (id other than 0: that
     * category and its children; solopadres=1: levels 0 and 1 only). opcion=2 with categoria: the
     * establishments of that active category and of its subcategories (establecimiento other
     * than 0: only that one).
     */
    private Respuesta directorio(Map<String, String> formulario) {
        JsonObject directorio = datos.getAsJsonObject("directorio");
        JsonArray categorias = directorio.getAsJsonArray("categorias");
        String opcion = formulario.get("opcion");
        if ("1".equals(opcion)) {
            Long id = entero(formulario.getOrDefault("id", "0"));
            if (id == null) {
                return texto(400, "id no valido");
            }
            boolean soloPadres = "1".equals(formulario.get("solopadres"));
            List<JsonObject> lista = new ArrayList<>();
            for (JsonElement e : categorias) {
                JsonObject c = e.getAsJsonObject();
                boolean enRama = id == 0 || c.get("IdCat").getAsLong() == id || c.get("Padre").getAsLong() == id;
                if (c.get("Estatus").getAsBoolean() && enRama && (!soloPadres || c.get("Nivel").getAsInt() <= 1)) {
                    lista.add(c);
                }
            }
            lista.sort(Comparator.comparingInt(c -> c.get("Orden").getAsInt()));
            JsonArray respuesta = new JsonArray();
            lista.forEach(respuesta::add);
            return json(respuesta);
        }
        if ("2".equals(opcion)) {
            Long categoria = entero(formulario.getOrDefault("categoria", ""));
            Long establecimiento = entero(formulario.getOrDefault("establecimiento", "0"));
            if (categoria == null || establecimiento == null) {
                return texto(400, "categoria no valida");
            }
            JsonArray respuesta = new JsonArray();
            for (JsonElement e : directorio.getAsJsonArray("establecimientos")) {
                JsonObject est = e.getAsJsonObject();
                JsonObject suya = buscar(categorias, "IdCat", est.get("IdCat").getAsString());
                if (suya == null || !suya.get("Estatus").getAsBoolean()
                        || (suya.get("IdCat").getAsLong() != categoria && suya.get("Padre").getAsLong() != categoria)
                        || (establecimiento != 0 && est.get("Id").getAsLong() != establecimiento)) {
                    continue;
                }
                respuesta.add(establecimiento(est, suya));
            }
            return json(respuesta);
        }
        return texto(400, "opcion no valida");
    }

    /** Every key EstablishmentListFragment reads: absent texts go out empty. */
    private JsonObject establecimiento(JsonObject est, JsonObject categoria) {
        JsonObject item = new JsonObject();
        for (String clave : new String[]{"Id", "IdCat", "IdZona", "IdSeg", "Certificacion"}) {
            item.add(clave, est.has(clave) ? est.get(clave) : null);
        }
        for (String clave : new String[]{"InstDiscapacitados", "Comercio", "IdEnt", "IdMun", "IdCol",
                "Localidad", "Calle", "NoInt", "NoExt", "Cp", "Lada", "Tel1", "Ext1", "Tel2", "Ext2",
                "Fax", "Obs", "Horario", "Facebook", "Twitter", "Correo", "CualCertificacion", "Imagen",
                "Pagina", "Desc"}) {
            item.addProperty(clave, cadena(est, clave, ""));
        }
        item.addProperty("Categoria", categoria.get("Descripcion").getAsString());
        // Street and numbers, then the locality; "ND" when the street is unknown
        String calle = cadena(est, "Calle", "");
        String domicilio = "ND";
        if (dato(calle)) {
            domicilio = calle;
            if (dato(cadena(est, "NoExt", ""))) {
                domicilio += " " + cadena(est, "NoExt", "");
            }
            if (dato(cadena(est, "NoInt", ""))) {
                domicilio += " Int. " + cadena(est, "NoInt", "");
            }
            if (dato(cadena(est, "Localidad", ""))) {
                domicilio += ", " + cadena(est, "Localidad", "");
            }
        }
        item.addProperty("Domicilio", domicilio);
        return item;
    }

    private static boolean dato(String valor) {
        return !valor.trim().isEmpty() && !valor.trim().equalsIgnoreCase("ND");
    }

    // ---------------------------------------------------------------- helpers

    private String nombreCategoria(int id) {
        JsonObject c = porId(datos.getAsJsonArray("categoriasAtractivos"), String.valueOf(id));
        return c == null ? "" : c.get("nombre").getAsString();
    }

    /** The main category a category belongs to (itself when it has no parent). */
    private int categoriaPrincipal(int id) {
        JsonObject c = porId(datos.getAsJsonArray("categoriasAtractivos"), String.valueOf(id));
        while (c != null && c.has("padre")) {
            id = c.get("padre").getAsInt();
            c = porId(datos.getAsJsonArray("categoriasAtractivos"), String.valueOf(id));
        }
        return id;
    }

    private static JsonObject simple(JsonObject o) {
        JsonObject item = new JsonObject();
        item.addProperty("id", o.get("id").getAsInt());
        item.addProperty("nombre", o.get("nombre").getAsString());
        return item;
    }

    private static JsonObject copia(JsonObject o, String... sin) {
        JsonObject item = o.deepCopy();
        for (String clave : sin) {
            item.remove(clave);
        }
        return item;
    }

    private static JsonObject porId(JsonArray lista, String id) {
        return buscar(lista, "id", id);
    }

    private static JsonObject buscar(JsonArray lista, String clave, String valor) {
        for (JsonElement e : lista) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(clave) && !o.get(clave).isJsonNull() && o.get(clave).getAsString().equals(valor)) {
                return o;
            }
        }
        return null;
    }

    private static String cadena(JsonObject o, String clave, String omision) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? omision : e.getAsString();
    }

    private static Long entero(String texto) {
        try {
            return Long.parseLong(texto);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String normalizar(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static String anfitrion(HttpExchange intercambio) {
        String host = intercambio.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + intercambio.getLocalAddress().getPort();
    }

    private static Map<String, String> formulario(HttpExchange intercambio) throws IOException {
        Charset juego = StandardCharsets.UTF_8;
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        if (tipo != null && tipo.toLowerCase(Locale.ROOT).contains("charset=")) {
            juego = Charset.forName(tipo.substring(tipo.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).trim());
        }
        byte[] cuerpo = leerTodo(intercambio.getRequestBody());
        return parametros(new String(cuerpo, StandardCharsets.ISO_8859_1), juego);
    }

    private static Map<String, String> parametros(String crudo, Charset juego) {
        Map<String, String> resultado = new HashMap<>();
        if (crudo == null || crudo.isEmpty()) {
            return resultado;
        }
        for (String par : crudo.split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            resultado.put(URLDecoder.decode(clave, juego), URLDecoder.decode(valor, juego));
        }
        return resultado;
    }

    private String base64(String archivo) {
        byte[] bytes = leer("imagenes/" + archivo);
        return bytes == null ? "" : Base64.getEncoder().encodeToString(bytes);
    }

    private static Respuesta imagen(String archivo) {
        byte[] bytes = leer("imagenes/" + archivo);
        return bytes == null ? null : new Respuesta(200, "image/png", bytes);
    }

    /** A file named by some attraction's listaArchivos. */
    private Respuesta archivo(String nombre) {
        for (JsonElement e : datos.getAsJsonArray("atractivos")) {
            if (buscar(e.getAsJsonObject().getAsJsonArray("archivos"), "archivo", nombre) != null) {
                byte[] bytes = leer("archivos/" + nombre);
                String tipo = nombre.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
                return bytes == null ? null : new Respuesta(200, tipo, bytes);
            }
        }
        return null;
    }

    private Respuesta json(JsonElement cuerpo) {
        return new Respuesta(200, "application/json; charset=utf-8", gson.toJson(cuerpo).getBytes(StandardCharsets.UTF_8));
    }

    private static Respuesta texto(int estado, String mensaje) {
        return new Respuesta(estado, "text/plain; charset=utf-8", mensaje.getBytes(StandardCharsets.UTF_8));
    }

    /** A data file from the class path, else from stubs/server/datos. */
    private static byte[] leer(String nombre) {
        try (InputStream entrada = ServidorPrueba.class.getResourceAsStream("/" + nombre)) {
            if (entrada != null) {
                return leerTodo(entrada);
            }
            Path archivo = Paths.get(DIRECTORIO_DATOS, nombre);
            return Files.isRegularFile(archivo) ? Files.readAllBytes(archivo) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] leerTodo(InputStream entrada) throws IOException {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        byte[] bloque = new byte[8192];
        int leidos;
        while ((leidos = entrada.read(bloque)) != -1) {
            salida.write(bloque, 0, leidos);
        }
        return salida.toByteArray();
    }
}
