/*
 * One validation message for a field, of type 'E' by default. %o becomes "obrigatório", and in
 * table errors %L becomes the 1-based row. HTML tags in the column header are replaced by single
 * spaces.
 */
package fme;

class CHValid_Msg
{
    String field;
    char type = 'E';
    String text;

    CHValid_Msg(String field, String text)
    {
        this(field, 'E', text);
    }

    CHValid_Msg(String field, char type, String text)
    {
        this.field = field;
        this.type = type;
        this.text = text.replace("%o", "obrigatório");
    }

    CHValid_Msg(TabError e)
    {
        this(e, "Linha %L: " + e.tabela.cols[e.col].col_name.replaceAll("<[^>]*>", " ").replaceAll(" +", " ").trim() + " - %o");
    }

    CHValid_Msg(TabError e, String text)
    {
        this(e.tabela.cols[e.col].col_tag, text.replace("%L", Integer.toString(e.row + 1)));
    }
}
