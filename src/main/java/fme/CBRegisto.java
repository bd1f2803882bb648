/*
 * Base for a form record made of named single-value fields that are read from and written to XML
 * under the inherited tag. Subclasses fill Campos and set started in their constructors. xmlValue
 * routes each incoming value to its field by tag and then calls on_update. xmlPrint writes the
 * fields in Campos order, each followed by whatever on_xml adds.
 */
package fme;

import java.util.Vector;

abstract class CBRegisto extends XMLDataHandler
{
    Vector<CHCampo> Campos = new Vector<CHCampo>();
    boolean started = false;

    public String getPagina()
    {
        return null;
    }

    CHCampo getByName(String name)
    {
        for (CHCampo c : Campos) if (c.tag.equals(name)) return c;
        return null;
    }

    void on_update(String tag) {}

    // XML extra a seguir ao campo
    String on_xml(String tag)
    {
        return "";
    }

    // designação do código do campo, da tabela de referência
    String on_xml_d(String tag, CTabela t)
    {
        // Precondition: tag must name a field in Campos, because getByName returns null for an
        // unknown tag.
        return _lib.xml_encode(tag + "_d", t.getDesign(getByName(tag).v));
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text)
    {
        if (err_list == null) err_list = new CHValid_Grp(this, err_text);
        return err_list;
    }

    void init() {}

    void clear()
    {
        for (CHCampo c : Campos) c.clear();
    }

    public String xmlPrint()
    {
        // A record whose page was not found writes nothing, not even its enclosing tag.
        if (!started) return "";
        String xml = "<" + tag + ">\n";
        for (CHCampo c : Campos) xml += _lib.xml_encode(c.tag, c.v) + on_xml(c.tag);
        return xml + "</" + tag + ">\n";
    }

    public void xmlValue(String path, String tag, String value)
    {
        CHCampo c = getByName(tag);
        if (c == null) return;
        c.setStringValue(value);
        on_update(tag);
    }
}
