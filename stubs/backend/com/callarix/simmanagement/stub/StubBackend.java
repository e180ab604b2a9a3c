/*
 * Stand-in for the operator's back end: the JSON routes under /rest/network/ that services/Network.java calls.
 * State lives in memory, loaded at start from a JSON data file (stubs/backend/data.json); every answer is
 * computed from that state and the request. Mail is written as one file per message into an outbox folder.
 * Route stops give "day" relative to the start day (0 = today, -1 = yesterday) or a fixed "date" (yyyy-MM-dd).
 * Run: java -cp <gson jar>:<classes> com.callarix.simmanagement.stub.StubBackend [port] [data file] [outbox]
 */
package com.callarix.simmanagement.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StubBackend {
    private static final String[] ROUTES = {"login1", "forgotPassword", "ping", "lovDetails", "locationDetails",
            "createPOS", "distributorDetails", "iccMDNEnquiry", "simTransfer", "simLOTEnquiry", "bulkSimTransfer",
            "invoiceEnquiry", "invoiceDetails", "attachEmail", "simInventoryStaus", "outOfStockEnquiry",
            "simRequisition", "simRecharge", "todayRouteAssign", "calendarRouteInfo", "distributorMarkVisit"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final HttpServer server;
    private final JsonObject data;
    private final Path outbox;
    private int mails;

    private StubBackend(HttpServer server, JsonObject data, Path outbox) {
        this.server = server;
        this.data = data;
        this.outbox = outbox;
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180,
                Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json"),
                Paths.get(args.length > 2 ? args[2] : "target/outbox"));
        System.out.println("Stub back end listening on http://127.0.0.1:" + backend.port());
    }

    public static StubBackend start(int port, Path dataFile, Path outbox) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            arr(data, "transactions");
            arr(data, "requisitions");
            for (JsonObject user : list(arr(data, "users")))
                for (JsonObject stop : list(arr(user, "routeStops")))
                    if (!stop.has("date"))
                        stop.addProperty("date", LocalDate.now().plusDays(stop.get("day").getAsInt()).toString());
            Files.createDirectories(outbox);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubBackend backend = new StubBackend(server, data, outbox);
            for (String route : ROUTES)
                server.createContext("/rest/network/" + route, exchange -> backend.handle(route, exchange));
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject data() {
        return data;
    }

    private synchronized void handle(String route, HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(route, body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        } catch (Refused e) {
            answer = reply("01", e.getMessage());
        } catch (RuntimeException e) {
            answer = reply("99", "The request could not be read: " + e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String route, JsonObject q) {
        JsonArray users = arr(data, "users"), dists = arr(data, "distributors"), sims = arr(data, "sims");
        if (route.equals("ping"))
            return reply("00", "The back end is up.");
        JsonObject u = find(users, "name", s(q, "loginUserName"));
        if (route.equals("forgotPassword")) {
            if (u == null || !s(u, "mail").equalsIgnoreCase(s(q, "mailId")))
                throw new Refused("No user has that name and mail address.");
            boolean es = s(q, "language").equalsIgnoreCase("spanish");
            mail(s(u, "mail"), es ? "Su contrasena" : "Your password",
                    (es ? "Hola " : "Hello ") + s(u, "name") + (es ? ", su contrasena es: " : ", your password is: ") + s(u, "password"));
            return reply("00", "The password has been sent to " + s(u, "mail") + ".");
        }
        if (u == null || !s(u, "password").equals(s(q, "loginUserPassword")))
            throw new Refused("Wrong user name or password.");
        JsonObject a = reply("00", "Done.");
        switch (route) {
            case "login1": {
                a.add("onLineProfileTypes", arr(u, "onLineProfileTypes").deepCopy());
                a.add("offLineProfileTypes", arr(u, "offLineProfileTypes").deepCopy());
                return a;
            }
            case "lovDetails": {
                a.add("LOVDetails", lov(s(q, "LOVTypes")).deepCopy());
                return a;
            }
            case "locationDetails": {
                double lat = Double.parseDouble(s(q, "latitude")), lon = Double.parseDouble(s(q, "longitude"));
                List<JsonObject> places = list(arr(data, "locations"));
                if (places.isEmpty())
                    throw new Refused("No location is known.");
                places.sort(Comparator.comparingDouble(l -> Math.pow(Double.parseDouble(s(l, "latitude")) - lat, 2)
                        + Math.pow(Double.parseDouble(s(l, "longitude")) - lon, 2)));
                a.addProperty("geoLocations", s(places.get(0), "name"));
                a.addProperty("address", s(places.get(0), "address"));
                JsonArray out = new JsonArray();
                for (JsonObject l : places)
                    out.add(obj("locationId", s(l, "id"), "locationName", s(l, "name")));
                a.add("locations", out);
                return a;
            }
            case "createPOS": {
                String id = s(q, "distributorIdentity"), mdn = s(q, "distributorMdn");
                if (find(dists, "id", id) != null)
                    throw new Refused("Distributor id " + id + " is already taken.");
                if (!mdn.isEmpty() && find(dists, "MDN", mdn) != null)
                    throw new Refused("MDN " + mdn + " already belongs to a distributor.");
                if (find(arr(data, "locations"), "id", s(q, "geoLocationId")) == null)
                    throw new Refused("Location " + s(q, "geoLocationId") + " is unknown.");
                JsonObject d = obj("id", id, "MDN", mdn, "name", s(q, "distributorName"), "company", s(q, "distributorName"),
                        "address", s(q, "contactAddress"), "latitude", s(q, "latitude"), "longitude", s(q, "longitude"),
                        "createdBy", s(u, "name"));
                for (String k : new String[]{"rucNumber", "emailAddress", "distributorType", "profileTypeId", "profileType",
                        "childDistributorType", "businessClassification", "zipCode", "geoLocationId"})
                    d.addProperty(k, s(q, k));
                dists.add(d);
                a.addProperty("responseDescription", "Distributor " + id + " has been created.");
                return a;
            }
            case "distributorDetails": {
                JsonObject d = dist(q);
                a.addProperty("distributorId", s(d, "id"));
                a.addProperty("distributorMdn", s(d, "MDN"));
                return a;
            }
            case "iccMDNEnquiry": {
                JsonObject d = dist(q);
                JsonArray out = new JsonArray();
                for (JsonObject sim : held(s(d, "id")))
                    if (s(sim, "simTypeId").equals(s(q, "simType")) && s(sim, "ICC").contains(s(q, "ICC")) && s(sim, "MDN").contains(s(q, "MDN")))
                        out.add(obj("ICC", s(sim, "ICC"), "MDN", s(sim, "MDN"), "simType", s(sim, "simTypeId")));
                if (out.size() == 0)
                    throw new Refused("Distributor " + s(d, "id") + " holds no SIM of that type matching the ICC and MDN given.");
                a.add("ICCMDNEnquiryDetails", out);
                return a;
            }
            case "simTransfer": {
                JsonObject d = dist(q);
                Set<JsonObject> chosen = new LinkedHashSet<>();
                for (JsonObject item : list(arr(q, "ICCMDNEnquiryDetails"))) {
                    String icc = s(item, "ICC"), mdn = s(item, "MDN");
                    JsonObject sim = !icc.isEmpty() ? find(sims, "ICC", icc) : mdn.isEmpty() ? null : find(sims, "MDN", mdn);
                    if (sim == null || !s(sim, "holder").equals(s(d, "id")) || !mdn.isEmpty() && !s(sim, "MDN").equals(mdn))
                        throw new Refused("SIM " + (icc.isEmpty() ? mdn : icc) + " is not held by distributor " + s(d, "id") + ".");
                    if (price(s(sim, "simTypeId")) == null)
                        throw new Refused("No price is set for SIM type " + s(sim, "simTypeId") + ".");
                    chosen.add(sim);
                }
                if (chosen.isEmpty())
                    throw new Refused("No SIM was given.");
                Map<String, List<JsonObject>> byType = new TreeMap<>();
                for (JsonObject sim : chosen)
                    byType.computeIfAbsent(s(sim, "simTypeId"), k -> new ArrayList<>()).add(sim);
                JsonObject t = transaction(u, d, q);
                for (Map.Entry<String, List<JsonObject>> e : byType.entrySet()) {
                    Set<String> lots = new LinkedHashSet<>();
                    for (JsonObject sim : e.getValue())
                        lots.add(s(sim, "lotIccId"));
                    addLine(u, t, String.join(",", lots), e.getKey(), e.getValue());
                }
                a.addProperty("batchTransactionId", s(t, "batchTransactionId"));
                a.addProperty("distributorId", s(d, "id"));
                a.addProperty("distributorMdn", s(d, "MDN"));
                a.add("simTransferDetails", lineAnswers(t, false));
                a.addProperty("responseDescription", chosen.size() + " SIM(s) transferred in batch " + s(t, "batchTransactionId") + ".");
                return a;
            }
            case "simLOTEnquiry": {
                JsonObject d = dist(q);
                Map<String, List<JsonObject>> lots = new TreeMap<>();
                for (JsonObject sim : held(s(d, "id")))
                    if (s(sim, "lotIccId").contains(s(q, "lotId")))
                        lots.computeIfAbsent(s(sim, "lotIccId"), k -> new ArrayList<>()).add(sim);
                if (lots.isEmpty())
                    throw new Refused("Distributor " + s(d, "id") + " holds no lot matching " + s(q, "lotId") + ".");
                JsonArray out = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : lots.entrySet()) {
                    List<JsonObject> l = e.getValue();
                    l.sort(Comparator.comparing(sim -> s(sim, "ICC")));
                    out.add(obj("lotIccId", e.getKey(), "simType", s(find(lov("SIMTYPES"), "lovId", s(l.get(0), "simTypeId")), "lovDesc"),
                            "simRange", s(l.get(0), "ICC") + "-" + s(l.get(l.size() - 1), "ICC"), "quantity", String.valueOf(l.size())));
                }
                a.add("simLOTEnquiryDetails", out);
                return a;
            }
            case "bulkSimTransfer": {
                JsonObject d = dist(q);
                String flag = s(q, "actionFlag"), failed = null;
                if (!flag.equals("PreCheck") && !flag.equals("BulkTransfer"))
                    throw new Refused("Unknown action flag " + flag + ".");
                Map<String, List<JsonObject>> lots = new LinkedHashMap<>();
                JsonArray checks = new JsonArray();
                for (JsonObject item : list(arr(q, "SimLOTEnquiryDetails"))) {
                    String lot = s(item, "lotIccId");
                    if (lots.containsKey(lot))
                        continue;
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonObject sim : list(sims))
                        if (s(sim, "lotIccId").equals(lot))
                            l.add(sim);
                    String why = l.isEmpty() ? "Lot " + lot + " is unknown."
                            : l.stream().anyMatch(sim -> !s(sim, "holder").equals(s(d, "id"))) ? "Lot " + lot + " is not wholly held by distributor " + s(d, "id") + "."
                            : price(s(l.get(0), "simTypeId")) == null ? "No price is set for the SIM type of lot " + lot + "." : null;
                    checks.add(obj("lotIccId", lot, "status", why == null ? "S" : "F", "message", why == null ? "Lot " + lot + " can be transferred." : why));
                    if (failed == null)
                        failed = why;
                    lots.put(lot, l);
                }
                if (lots.isEmpty())
                    throw new Refused("No lot was given.");
                if (flag.equals("PreCheck")) {
                    a.add("bulkSimBulkTransferDetails", checks);
                    a.addProperty("responseDescription", failed == null ? "Every lot can be transferred." : failed);
                    return a;
                }
                if (failed != null)
                    throw new Refused(failed);
                JsonObject t = transaction(u, d, q);
                for (Map.Entry<String, List<JsonObject>> e : lots.entrySet())
                    addLine(u, t, e.getKey(), s(e.getValue().get(0), "simTypeId"), e.getValue());
                a.addProperty("batchTransactionId", s(t, "batchTransactionId"));
                a.add("bulkSimBulkTransferDetails", lineAnswers(t, true));
                a.addProperty("responseDescription", lots.size() + " lot(s) transferred in batch " + s(t, "batchTransactionId") + ".");
                return a;
            }
            case "invoiceEnquiry": {
                JsonObject d = dist(q);
                LocalDate from = LocalDate.parse(s(q, "fromDate"), DAY), to = LocalDate.parse(s(q, "toDate"), DAY);
                JsonObject only = s(q, "batchId").isEmpty() ? null : txn(s(q, "batchId"));
                JsonArray out = new JsonArray();
                for (JsonObject t : list(arr(data, "transactions"))) {
                    LocalDateTime when = LocalDateTime.parse(s(t, "date"));
                    if (s(t, "distributorId").equals(s(d, "id")) && !when.toLocalDate().isBefore(from) && !when.toLocalDate().isAfter(to)
                            && (s(q, "batchId").isEmpty() || t == only))
                        out.add(obj("transactionId", s(t, "batchTransactionId"), "transactionDate", when.format(STAMP),
                                "distributorId", s(t, "userName"), "distributorMdn", s(find(users, "name", s(t, "userName")), "mdn"),
                                "fromDistributorId", s(t, "distributorId"), "fromDistributorMdn", s(t, "distributorMdn")));
                }
                a.add("invoiceEnquiryDetails", out);
                a.addProperty("responseDescription", out.size() + " transaction(s) found.");
                return a;
            }
            case "invoiceDetails": {
                JsonObject t = txn(s(q, "transactionId"));
                if (t == null)
                    throw new Refused("Transaction " + s(q, "transactionId") + " is unknown.");
                a.add("invoiceDetails", arr(t, "lines").deepCopy());
                return a;
            }
            case "attachEmail": {
                JsonObject t = txn(s(q, "batchTransactionId"));
                if (t == null)
                    throw new Refused("Transaction " + s(q, "batchTransactionId") + " is unknown.");
                boolean es = s(q, "emailLanguage").equalsIgnoreCase("Spanish");
                String[] w = es ? new String[]{"Nota de entrega", "De", "Para", "Fecha", "Transaccion", "Lote", "Tipo de SIM", "Cantidad", "Precio unitario", "Precio con descuento", "Total", "Importe total"}
                        : new String[]{"Delivery note", "From", "To", "Date", "Transaction", "Lot", "SIM type", "Quantity", "Unit price", "Price after discount", "Total", "Total amount"};
                StringBuilder b = new StringBuilder("Language: " + (es ? "Spanish" : "English") + "\n\n" + w[0] + " " + s(t, "batchTransactionId") + "\n"
                        + w[1] + ": " + s(t, "distributorId") + " / " + s(t, "distributorMdn") + "\n" + w[2] + ": " + s(t, "userName") + "\n"
                        + w[3] + ": " + LocalDateTime.parse(s(t, "date")).format(STAMP) + "\n\n" + String.join(" | ", w[4], w[5], w[6], w[7], w[8], w[9], w[10]) + "\n");
                for (JsonObject l : list(arr(t, "lines")))
                    b.append(String.join(" | ", s(l, "transActionId"), s(l, "iccLOTId"), s(l, "simType"), s(l, "quantity"),
                            s(l, "unitPrice"), s(l, "unitPriceAfterDiscount"), s(l, "totalPrice"))).append("\n");
                b.append("\n").append(w[11]).append(": ").append(s(t, "totalPrice"));
                mail(s(find(dists, "id", s(t, "distributorId")), "emailAddress"),
                        w[0] + " " + s(t, "batchTransactionId") + " (" + s(q, "emailTransactionType") + ")", b.toString());
                a.addProperty("responseDescription", "The delivery note has been sent.");
                return a;
            }
            case "simInventoryStaus": {
                JsonObject d = dist(q);
                JsonArray out = new JsonArray();
                for (JsonObject type : list(lov("SIMTYPES")))
                    out.add(obj("simTypes", s(type, "lovDesc"), "quantity",
                            String.valueOf(held(s(d, "id")).stream().filter(sim -> s(sim, "simTypeId").equals(s(type, "lovId"))).count())));
                a.add("simTypesQuantity", out);
                return a;
            }
            case "outOfStockEnquiry": {
                JsonArray out = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonObject stop : list(arr(u, "routeStops")))
                    if (seen.add(s(stop, "distributorId")) && held(s(stop, "distributorId")).isEmpty())
                        out.add(obj("distributorId", s(stop, "distributorId"), "totalSIMCount", "0"));
                a.add("outOfStockEnquiryDetails", out);
                return a;
            }
            case "simRequisition": {
                JsonObject d = dist(q);
                JsonArray lines = arr(q, "SimRequisitionQuantity");
                if (lines.size() == 0)
                    throw new Refused("The requisition has no line.");
                for (JsonObject l : list(lines)) {
                    if (find(lov("SIMTYPES"), "lovId", s(l, "simTypes")) == null)
                        throw new Refused("SIM type " + s(l, "simTypes") + " is unknown.");
                    if (dec(s(l, "quantity")).compareTo(BigDecimal.ONE) < 0 || dec(s(l, "quantity")).stripTrailingZeros().scale() > 0)
                        throw new Refused("Each quantity must be a whole number of at least 1.");
                }
                JsonArray all = arr(data, "requisitions");
                JsonObject r = obj("requisitionId", String.valueOf(all.size() + 1), "userName", s(u, "name"), "distributorId", s(d, "id"),
                        "distributorMdn", s(d, "MDN"), "date", LocalDateTime.now().withNano(0).toString(), "referenceId", s(q, "referenceId"));
                r.add("lines", lines.deepCopy());
                all.add(r);
                a.addProperty("distributorId", s(d, "id"));
                a.addProperty("distributorMdn", s(d, "MDN"));
                a.addProperty("responseDescription", "Requisition " + s(r, "requisitionId") + " has been stored.");
                return a;
            }
            case "simRecharge": {
                JsonObject sim = find(sims, "MDN", s(q, "subscriberMdn"));
                if (sim == null)
                    throw new Refused("MDN " + s(q, "subscriberMdn") + " is not a known subscriber.");
                BigDecimal amount = dec(s(q, "rechargeAmount"));
                if (amount.signum() <= 0)
                    throw new Refused("The recharge amount must be above 0.");
                if (s(q, "identity").equals("PassPort") && s(q, "country").isEmpty())
                    throw new Refused("A passport needs its country.");
                sim.addProperty("balance", dec(s(sim, "balance")).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                a.addProperty("rechargeAmount", s(q, "rechargeAmount"));
                a.addProperty("identityNumber", s(q, "identityNumber"));
                a.addProperty("subscriberMdn", s(q, "subscriberMdn"));
                a.addProperty("responseDescription", "MDN " + s(q, "subscriberMdn") + " has been recharged.");
                return a;
            }
            case "todayRouteAssign": {
                LocalDate day = LocalDateTime.parse(s(q, "date"), STAMP).toLocalDate();
                JsonArray out = stops(u, day, day);
                a.add("todaysDetails", out);
                a.addProperty("responseDescription", out.size() == 0 ? "No stop is assigned to you on " + day.format(DAY) + "." : out.size() + " stop(s) today.");
                return a;
            }
            case "calendarRouteInfo": {
                String rd = s(q, "routeDate");
                if (rd.length() != 8 && rd.length() != 6)
                    throw new Refused("The route date must be yyyyMMdd or yyyyMM.");
                LocalDate from = LocalDate.parse(rd.length() == 8 ? rd : rd + "01", YMD);
                LocalDate to = rd.length() == 8 ? from : from.plusMonths(1).minusDays(1);
                int sales = 0, withSales = 0, noSales = 0, outOfRoute = 0;
                List<JsonObject> onRoute = new ArrayList<>();
                for (JsonObject stop : list(arr(u, "routeStops")))
                    if (in(LocalDate.parse(s(stop, "date")), from, to))
                        onRoute.add(stop);
                List<JsonObject> sold = new ArrayList<>();
                for (JsonObject t : list(arr(data, "transactions")))
                    if (s(t, "userName").equals(s(u, "name")) && in(LocalDateTime.parse(s(t, "date")).toLocalDate(), from, to)) {
                        sold.add(t);
                        sales += Integer.parseInt(s(t, "quantity"));
                    }
                for (JsonObject stop : onRoute)
                    if (s(stop, "visited").equals("Y")) {
                        if (sold.stream().anyMatch(t -> sameStop(t, stop)))
                            withSales++;
                        else
                            noSales++;
                    }
                for (JsonObject t : sold)
                    if (onRoute.stream().noneMatch(stop -> sameStop(t, stop)))
                        outOfRoute++;
                int target = dec(s(u.getAsJsonObject("salesTargets"), rd.length() == 8 ? "day" : "month")).intValue();
                a.addProperty("salesTarget", String.valueOf(target));
                a.addProperty("sales", String.valueOf(sales));
                a.addProperty("targetTobeAchieve", String.valueOf(Math.max(0, target - sales)));
                a.addProperty("noOfVisits", String.valueOf(onRoute.size()));
                a.addProperty("visitWithSales", String.valueOf(withSales));
                a.addProperty("visitWithNoSales", String.valueOf(noSales));
                a.addProperty("visitsWithSaleOutOfRoute", String.valueOf(outOfRoute));
                a.add("calendarRouteDetails", stops(u, from, to));
                return a;
            }
            case "distributorMarkVisit": {
                LocalDate day = LocalDateTime.parse(s(q, "visitDate"), STAMP).toLocalDate();
                JsonObject stop = null;
                for (JsonObject x : list(arr(u, "routeStops")))
                    if (s(x, "date").equals(day.toString()) && s(x, "distributorId").equals(s(q, "distributorId"))) {
                        stop = x;
                        if (!s(x, "visited").equals("Y"))
                            break;
                    }
                if (stop == null)
                    throw new Refused("Distributor " + s(q, "distributorId") + " is not on your route on " + day.format(DAY) + ".");
                if (s(stop, "visited").equals("Y"))
                    throw new Refused("The visit to distributor " + s(q, "distributorId") + " on " + day.format(DAY) + " is already marked.");
                stop.addProperty("visited", "Y");
                stop.addProperty("visitReason", s(q, "markVisitReason"));
                stop.addProperty("visitDate", s(q, "visitDate"));
                a.addProperty("responseDescription", "The visit to distributor " + s(q, "distributorId") + " has been marked.");
                return a;
            }
            default:
                throw new Refused("Unknown route " + route + ".");
        }
    }

    private JsonObject dist(JsonObject q) {
        JsonArray dists = arr(data, "distributors");
        JsonObject d = s(q, "distributorId").isEmpty() ? null : find(dists, "id", s(q, "distributorId"));
        if (d == null && !s(q, "distributorMdn").isEmpty())
            d = find(dists, "MDN", s(q, "distributorMdn"));
        if (d == null)
            throw new Refused("No distributor has the id or MDN given.");
        return d;
    }

    private List<JsonObject> held(String holder) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sim : list(arr(data, "sims")))
            if (s(sim, "holder").equals(holder))
                out.add(sim);
        return out;
    }

    private JsonArray lov(String name) {
        JsonObject lovs = data.getAsJsonObject("lovs");
        if (lovs == null || !lovs.has(name))
            throw new Refused("List " + name + " is unknown.");
        return lovs.getAsJsonArray(name);
    }

    private JsonObject price(String simTypeId) {
        JsonObject prices = data.getAsJsonObject("prices");
        return prices == null ? null : prices.getAsJsonObject(simTypeId);
    }

    private JsonObject txn(String id) {
        for (JsonObject t : list(arr(data, "transactions")))
            if (s(t, "batchTransactionId").equals(id) || find(arr(t, "lines"), "transActionId", id) != null)
                return t;
        return null;
    }

    private JsonObject transaction(JsonObject u, JsonObject d, JsonObject q) {
        JsonArray all = arr(data, "transactions");
        LocalDateTime when = s(q, "queueDate").isEmpty() ? LocalDateTime.now().withNano(0) : LocalDateTime.parse(s(q, "queueDate"), STAMP);
        JsonObject t = obj("batchTransactionId", String.valueOf(100001 + all.size()), "date", when.toString(), "userName", s(u, "name"),
                "distributorId", s(d, "id"), "distributorMdn", s(d, "MDN"), "referenceId", s(q, "referenceId"), "quantity", "0", "totalPrice", "0.00");
        all.add(t);
        return t;
    }

    private void addLine(JsonObject u, JsonObject t, String lot, String simTypeId, List<JsonObject> moved) {
        JsonObject p = price(simTypeId);
        JsonArray lines = arr(t, "lines"), iccs = arr(t, "sims");
        BigDecimal total = new BigDecimal(s(p, "unitPriceAfterDiscount")).multiply(BigDecimal.valueOf(moved.size())).setScale(2, RoundingMode.HALF_UP);
        lines.add(obj("transActionId", s(t, "batchTransactionId") + "-" + (lines.size() + 1), "iccLOTId", lot,
                "simType", s(find(lov("SIMTYPES"), "lovId", simTypeId), "lovDesc"), "simTypeId", simTypeId, "quantity", String.valueOf(moved.size()),
                "unitPrice", s(p, "unitPrice"), "unitPriceAfterDiscount", s(p, "unitPriceAfterDiscount"), "totalPrice", total.toPlainString()));
        for (JsonObject sim : moved) {
            sim.addProperty("holder", s(u, "name"));
            iccs.add(s(sim, "ICC"));
        }
        t.addProperty("quantity", String.valueOf(iccs.size()));
        t.addProperty("totalPrice", new BigDecimal(s(t, "totalPrice")).add(total).toPlainString());
    }

    private JsonArray stops(JsonObject u, LocalDate from, LocalDate to) {
        JsonArray out = new JsonArray();
        for (JsonObject stop : list(arr(u, "routeStops"))) {
            if (!in(LocalDate.parse(s(stop, "date")), from, to))
                continue;
            JsonObject d = find(arr(data, "distributors"), "id", s(stop, "distributorId"));
            JsonObject o = new JsonObject();
            o.addProperty("routeId", stop.get("routeId").getAsInt());
            o.addProperty("distributorId", s(stop, "distributorId"));
            for (String[] k : new String[][]{{"distributorName", "name"}, {"distributorCompanyName", "company"}, {"address", "address"},
                    {"latitude", "latitude"}, {"longitude", "longitude"}})
                o.addProperty(k[0], s(d, k[1]));
            o.addProperty("simRequired", s(stop, "simRequired"));
            o.addProperty("isMarkMyVisitDone", s(stop, "visited").equals("Y") ? "Y" : "N");
            out.add(o);
        }
        return out;
    }

    private static boolean sameStop(JsonObject t, JsonObject stop) {
        return s(t, "distributorId").equals(s(stop, "distributorId")) && LocalDateTime.parse(s(t, "date")).toLocalDate().toString().equals(s(stop, "date"));
    }

    private static boolean in(LocalDate day, LocalDate from, LocalDate to) {
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private void mail(String to, String subject, String body) {
        try {
            Files.createDirectories(outbox);
            Files.writeString(outbox.resolve(String.format("%d-%03d.txt", System.currentTimeMillis(), ++mails)),
                    "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject reply(String code, String description) {
        return obj("responseCode", code, "responseDescription", description);
    }

    private static JsonArray lineAnswers(JsonObject t, boolean withLot) {
        JsonArray out = new JsonArray();
        for (JsonObject l : list(arr(t, "lines"))) {
            JsonObject o = obj("transActionId", s(l, "transActionId"), "simType", s(l, "simType"), "quantity", s(l, "quantity"),
                    "unitPrice", s(l, "unitPrice"), "unitPriceAfterDiscount", s(l, "unitPriceAfterDiscount"), "totalPrice", s(l, "totalPrice"));
            if (withLot)
                o.addProperty("lotIccId", s(l, "iccLOTId"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static BigDecimal dec(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray())
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a)
            out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : list(a))
            if (s(o, key).equals(value))
                return o;
        return null;
    }

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
