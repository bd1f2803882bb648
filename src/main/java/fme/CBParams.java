/*
 * Reads the measure and notice parameters from cfg-agroind.xml into six static strings of CBData.
 * It looks first for a class-path resource next to CBParams and then for a file in the working
 * directory.
 */
package fme;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

// parâmetros da medida e do aviso, de cfg-agroind.xml
class CBParams
{
    void mount_config()
    {
        mount_config("cfg-agroind.xml");
    }

    void mount_config(String file)
    {
        try
        {
            // Resolved relative to the fme package; only a missing resource falls back to the file
            // path.
            InputStream in = CBParams.class.getResourceAsStream(file);
            if (in == null) in = new FileInputStream(file);
            Document d;
            try { d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in); }
            finally { in.close(); }
            CBData.medida = value(d, "medida");
            CBData.aviso = value(d, "aviso");
            CBData.aviso_up = value(d, "aviso_up");
            CBData.pir = value(d, "pir");
            CBData.agrupamento = value(d, "agrupamento");
            CBData.componente = value(d, "componente");
        }
        catch (Exception e)
        {
            // Failures, including a missing tag where item(0) returns null, are only printed;
            // fields set before the failure keep their new values.
            e.printStackTrace();
        }
    }

    private String value(Document d, String tag)
    {
        // Takes the first element with that tag and trims surrounding whitespace.
        return d.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
