package fme;

abstract class XMLDataHandler
{
    String tag = "";

    public abstract String xmlPrint();

    // início de um elemento dentro do handler (as tabelas começam aqui uma linha)
    void xmlBegin(String path, String tag) {}

    public abstract void xmlValue(String path, String tag, String value);
}
