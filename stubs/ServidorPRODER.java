// Stand-in of the PRODER programme's server, for local runs and tests only: NOT the real service.
// Start: java stubs/ServidorPRODER.java [port=8089] [datafile=stubs/servidor.txt]
// Form:  java -Dfme.servidor=http://localhost:8089 -jar target/fme-agroind.jar
// Plain sockets, not com.sun.net.httpserver: that one refuses the "//validacoes/..." the form sends.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;

public class ServidorPRODER {
  static Integer ano;                                  // from "ano=", else the clock
  static Path form;                                    // from "form="
  static final Set<String> cands = new HashSet<>();    // nif|aviso
  static final Map<String, String[]> aviso6 = new HashMap<>(); // nproj -> nif, aviso, componente, decisao
  static final Set<String> sub111 = new HashSet<>();   // nproj|componente
  static final Map<String, Integer> downloads = new HashMap<>(); // aviso|vs -> count

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path file = Paths.get(args.length > 1 ? args[1] : "stubs/servidor.txt").toAbsolutePath();
    for (String l : Files.readAllLines(file, StandardCharsets.UTF_8)) {
      l = l.trim();
      if (l.isEmpty() || l.startsWith("#")) continue;
      if (l.startsWith("ano=")) { ano = Integer.valueOf(l.substring(4).trim()); continue; }
      if (l.startsWith("form=")) { form = file.resolveSibling(l.substring(5).trim()); continue; }
      String[] c = l.split("\\|", -1);
      if (c[0].equals("cand") && c.length == 3) cands.add(c[1] + "|" + c[2]);
      else if (c[0].equals("aviso6") && c.length == 6) aviso6.put(c[1], new String[] { c[2], c[3], c[4], c[5] });
      else if (c[0].equals("sub111") && c.length == 3) sub111.add(c[1] + "|" + c[2]);
      else System.err.println("Ignored line: " + l);
    }
    ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    System.out.println("Stand-in PRODER server on http://localhost:" + port + "/ (data " + file + ", year " + ano() + ")");
    ExecutorService pool = Executors.newFixedThreadPool(4);
    while (true) {
      Socket so = ss.accept();
      pool.execute(() -> { try (so) { handle(so); } catch (IOException e) { System.err.println(e); } });
    }
  }

  static int ano() { return ano != null ? ano : LocalDate.now().getYear(); }

  static void handle(Socket so) throws IOException {
    so.setSoTimeout(10000);
    BufferedReader r = new BufferedReader(new InputStreamReader(so.getInputStream(), StandardCharsets.ISO_8859_1));
    String line = r.readLine();
    if (line == null) return;
    for (String h = r.readLine(); h != null && !h.isEmpty(); h = r.readLine()) { }  // headers: unused
    int a = line.indexOf(' '), b = line.lastIndexOf(" HTTP/");
    String method = a < 0 ? line : line.substring(0, a);
    String target = (a < 0 ? "" : line.substring(a + 1, b > a ? b : line.length()))
      .replaceFirst("^https?://[^/]*", "").replaceFirst("[?#].*", "");
    int code = 200;
    String type = "text/plain; charset=UTF-8", answer;
    byte[] body;
    synchronized (ServidorPRODER.class) {
      try {
        String path = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8").replaceAll("/+", "/");
        String[] p = path.replaceAll("^/|/$", "").split("/");
        if (!method.equals("GET")) answer = null;
        else if (p.length == 5 && p[0].equals("validacoes") && p[1].equals("validaSubmissaoCandidatura"))
          answer = submissao(p[2], p[3], p[4]);
        else if (p.length == 6 && p[0].equals("validacoes") && p[1].equals("validaSubmissaoCandidatura111"))
          answer = submissao111(p[2], p[3], p[4], p[5]);
        else if (p.length == 4 && p[0].equals("validacoes") && p[1].equals("formDownloadIncrement"))
          answer = String.valueOf(downloads.merge(p[2] + "|" + p[3], 1, Integer::sum));
        else if (p.length == 1 && p[0].equals("form.zip") && form != null && Files.isRegularFile(form))
          answer = "form";
        else answer = null;
      } catch (IllegalArgumentException e) {
        answer = null;
        code = 400;
      }
      if (answer == null) {
        if (code == 200) code = 404;
        body = (code == 404 ? "Not found" : "Bad request").getBytes(StandardCharsets.UTF_8);
        answer = "(" + code + ")";
      } else if (answer.equals("form")) {
        body = Files.readAllBytes(form);
        type = "application/zip";
        answer = "(" + body.length + " bytes of " + form.getFileName() + ")";
      } else {
        body = answer.getBytes(StandardCharsets.UTF_8);
      }
      System.out.println(method + " " + target + " -> " + answer);
    }
    String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Request")
      + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
    OutputStream o = so.getOutputStream();
    o.write(head.getBytes(StandardCharsets.ISO_8859_1));
    o.write(body);
    o.flush();
  }

  // data: yyyy.MM.dd-HH:mm:ss
  static String submissao(String nif, String aviso, String data) {
    if (!data.matches("\\d{4}\\.\\d{2}\\.\\d{2}-\\d{2}:\\d{2}:\\d{2}")) throw new IllegalArgumentException(data);
    if (Integer.parseInt(data.substring(0, 4)) != ano()) return "ano:" + ano();
    if (!cands.add(nif + "|" + aviso)) return "0";
    return "1";
  }

  // checked in the order A, B, C, D, F, E
  static String submissao111(String nif, String aviso, String nproj, String componente) {
    String[] c = aviso6.get(nproj);
    if (c == null) return "A";                        // no such application
    if (!c[1].equals("6")) return "B";                // not aviso 6 of medida 111
    if (!c[3].equalsIgnoreCase("D")) return "C";      // decision not desfavoravel
    if (!c[0].equals(nif)) return "D";                // another NIF
    if (!c[2].equals(componente)) return "F";         // another componente
    if (!sub111.add(nproj + "|" + componente)) return "E"; // already indicated for this componente
    return "1";
  }
}
