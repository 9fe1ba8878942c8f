// Stand-in for the price server's getlist.php, which can't be had here: every answer is computed
// from the stations of stubs/serveur/stations.csv (read from the project's root) and the request.
// Alone: java stubs/serveur/ServeurPrix.java <port>
package serveur;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServeurPrix implements HttpHandler {

	static final double RAYON_KM = 30, PLEIN_L = 40, LITRES_PAR_KM = 0.06;

	/** A station that sells the fuel asked for, its distance and its price. */
	record Trouvee(String[] station, double km, double prix) {
		/** A fill, plus the fuel burnt driving there and back. */
		double cout() {
			return prix * (PLEIN_L + 2 * km * LITRES_PAR_KM);
		}
	}

	private final List<String[]> stations = new ArrayList<>();

	ServeurPrix() throws IOException {
		List<String> lignes = Files.readAllLines(Paths.get("stubs/serveur/stations.csv"), UTF_8);
		for (String ligne : lignes.subList(1, lignes.size())) {
			stations.add(ligne.split(",", -1));
		}
	}

	/** Serves getlist.php on the loopback port given, or a free one for 0. */
	public static HttpServer demarrer(int port) throws IOException {
		HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.createContext("/getlist.php", new ServeurPrix());
		serveur.start();
		return serveur;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("http://127.0.0.1:" + demarrer(Integer.parseInt(args[0])).getAddress().getPort() + "/getlist.php");
	}

	@Override
	public void handle(HttpExchange echange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String requete = echange.getRequestURI().getRawQuery();
		for (String p : requete == null ? new String[0] : requete.split("&")) {
			String[] cle = p.split("=", 2);
			q.put(cle[0], URLDecoder.decode(cle.length > 1 ? cle[1] : "", UTF_8));
		}
		int code = 200;
		String reponse;
		try {
			reponse = reponse(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), Integer.parseInt(q.get("c")), q.get("vue"));
		} catch (RuntimeException e) {
			code = 400;
			reponse = "Requête invalide";
		}
		byte[] octets = reponse.getBytes(UTF_8);
		echange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		echange.sendResponseHeaders(code, octets.length);
		echange.getResponseBody().write(octets);
		echange.close();
	}

	String reponse(double lat, double lng, int c, String vue) {
		if (c < 0 || c > 4) throw new IllegalArgumentException("carburant " + c);
		List<Trouvee> liste = new ArrayList<>();
		for (String[] s : stations) {
			double km = distance(lat, lng, Double.parseDouble(s[1]), Double.parseDouble(s[2]));
			if (!s[3 + c].isEmpty() && km <= RAYON_KM) liste.add(new Trouvee(s, km, Double.parseDouble(s[3 + c])));
		}
		switch (vue) {
			case "prix": liste.sort(Comparator.comparingDouble(Trouvee::prix)); break;
			case "proche": case "carte": liste.sort(Comparator.comparingDouble(Trouvee::km)); break;
			case "eco": liste.sort(Comparator.comparingDouble(Trouvee::cout)); break;
			default: throw new IllegalArgumentException("vue " + vue);
		}
		StringBuilder sb = new StringBuilder();
		if (vue.equals("carte")) {
			// one line a station, "name price,lat,lng" as in arraycity
			for (Trouvee t : liste) sb.append(String.format(Locale.ROOT, "%s %.3f €/L,%s,%s\n", t.station[0], t.prix, t.station[1], t.station[2]));
			return sb.toString();
		}
		sb.append("<html><head><meta charset=\"utf-8\"></head><body><table>");
		for (Trouvee t : liste) {
			sb.append(String.format(Locale.FRANCE, "<tr><td>%s</td><td>%.1f km</td><td>%.3f €/L</td></tr>", t.station[0], t.km, t.prix));
		}
		sb.append("</table>");
		if (liste.isEmpty()) sb.append("<p>Aucune station ne vend ce carburant à moins de 30 km.</p>");
		return sb.append("</body></html>").toString();
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}
}
