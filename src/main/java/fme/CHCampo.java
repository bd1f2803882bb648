package fme;

class CHCampo
{
    String tag;
    String v = "";
    CBRegisto reg;

    CHCampo(String tag, CBRegisto reg)
    {
        this.tag = tag;
        this.reg = reg;
    }

    boolean isEmpty()
    {
        return v.length() == 0;
    }

    // muda o valor e o que se vê, sem on_update
    void setStringValue(String s)
    {
        v = s == null ? "" : s;
        refresh();
    }

    void clear()
    {
        setStringValue("");
    }

    double valueAsDouble()
    {
        return _lib.to_double(v);
    }

    // valor escrito pelo utilizador
    void on_change(String s)
    {
        setStringValue(s);
        if (reg != null) reg.on_update(tag);
    }

    void refresh() {}
}
