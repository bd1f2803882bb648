/*
 * Writes a fixed header of version and CBData settings into the saved XML and restores part of it
 * on load; xmlPrint emits seven child elements inside Header, and xmlValue routes each element
 * read back by its tag name.
 */
package fme;

class CBGrupo_Header extends XMLDataHandler
{

    CBGrupo_Header()
    {
        tag = "Grupo";
    }

    public String xmlPrint()
    {
        String xml = "\n<Header>\n";
        xml += "<vs>" + fmeMain.vs + "</vs>\n";
        xml += "<pir>" + CBData.pir + "</pir>\n";
        xml += "<medida>" + CBData.medida + "</medida>\n";
        xml += "<agrupamento>" + CBData.agrupamento + "</agrupamento>\n";
        xml += "<exportado>" + CBData.exportado + "</exportado>\n";
        xml += "<T_subst>" + CBData.T_subst + "</T_subst>\n";
        xml += "<T>" + CBData.T + "</T>\n";
        xml += "</Header>\n";

        return xml;
    }

    public void xmlValue(String path, String tag, String value)
    {
        // The read version goes to vs_lida and fmeMain.vs is left as is; pir, medida and
        // agrupamento are written but not read back here.
        if (tag.equals("vs")) CBData.vs_lida = value;
        if (tag.equals("exportado")) CBData.exportado = value;
        if (tag.equals("T_subst")) CBData.T_subst = value;
        if (tag.equals("T")) CBData.T = value;
    }

}
