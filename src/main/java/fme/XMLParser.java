/*
 * Saves the application as one XML string and reads it back in two passes. xmlSave wraps the
 * header output and each handler's xmlPrint output in a root element named after the path without
 * its slashes. xmlRead parses the whole stream with SAX into event arrays before anything is
 * changed. xmlApply then hands each event to the handler whose tag matches the element directly
 * under the root.
 */
package fme;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// guarda e lê a candidatura: a raiz, o Header e um elemento por registo ou tabela
class XMLParser
{
    Vector<XMLDataHandler> handlers = new Vector<XMLDataHandler>();
    XMLDataHandler header = new CBGrupo_Header();

    String xmlSave(String path)
    {
        String root = path.replace("/", "");
        String xml = "<" + root + ">" + header.xmlPrint();
        for (XMLDataHandler h : handlers) xml += h.xmlPrint();
        return xml + "</" + root + ">\n";
    }

    // lê o ficheiro todo antes de tocar na candidatura: {handler, path, tag, valor (null no início de um elemento)}
    Vector<String[]> xmlRead(InputStream in, String path) throws Exception
    {
        final String root = path.replace("/", "");
        final Vector<String[]> ev = new Vector<String[]>();
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            Vector<String> stack = new Vector<String>();
            StringBuilder text = new StringBuilder();
            boolean leaf;

            public void startElement(String u, String l, String q, Attributes a) throws SAXException {
                if (stack.isEmpty() && !q.equals(root)) throw new SAXException("Não é uma candidatura: " + q);
                // Every element below the root gives a start event keyed by the root's child it
                // lies in, so an element nested anywhere under Header is keyed Header.
                if (stack.size() >= 1) ev.add(new String[] { stack.size() == 1 ? q : stack.get(1), path(), q, null });
                stack.add(q);
                text.setLength(0);
                leaf = true;
            }

            public void characters(char[] c, int s, int n) { text.append(c, s, n); }

            public void endElement(String u, String l, String q) {
                stack.remove(stack.size() - 1);
                // Only an element without child elements gives a value, and only at two or more
                // levels below the root: root/Header/Nome gives {Header, //root/Header, Nome, its
                // text}.
                if (leaf && stack.size() >= 2) ev.add(new String[] { stack.get(1), path(), q, text.toString() });
                leaf = false;
            }

            String path() {
                String p = "/";
                for (String s : stack) p += "/" + s;
                return p;
            }
        });
        return ev;
    }

    void xmlApply(Vector<String[]> ev)
    {
        for (String[] e : ev)
        {
            XMLDataHandler h = e[0].equals("Header") ? header : null;
            // If several handlers share a tag the last one wins; events with no handler are
            // dropped.
            for (XMLDataHandler x : handlers) if (x.tag.equals(e[0])) h = x;
            if (h == null) continue;
            if (e[3] == null) h.xmlBegin(e[1], e[2]);
            else h.xmlValue(e[1], e[2], e[3]);
        }
    }
}
