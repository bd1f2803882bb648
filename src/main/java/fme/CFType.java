package fme;

import javax.swing.JOptionPane;

// formato de um campo: aceita o texto escrito (devolve o valor guardado) ou recusa-o (null)
class CFType
{
    String regex;
    String msg;

    CFType(String regex, String msg)
    {
        this.regex = regex;
        this.msg = msg;
    }

    String check(String s)
    {
        s = s.trim();
        if (s.length() == 0) return s;
        return s.matches(regex) ? s : null;
    }

    // o valor a guardar, ou null depois de mostrar o erro ao utilizador
    String accept(String s)
    {
        String v = check(s);
        if (v == null) JOptionPane.showMessageDialog(null, msg + ": " + s, "Erro", JOptionPane.ERROR_MESSAGE);
        return v;
    }
}

class CFType_Valor extends CFType
{
    double min, max;

    CFType_Valor(String regex, String msg, double min, double max)
    {
        super(regex, msg);
        this.min = min;
        this.max = max;
    }

    String check(String s)
    {
        s = super.check(s.replace(" ", "").replace(',', '.'));
        if (s == null || s.length() == 0) return s;
        double v = Double.parseDouble(s);
        if (v < min || v > max) return null;
        return _lib.to_string(v);
    }
}

class CFType_AnoCand extends CFType
{
    int ano_inicial = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

    CFType_AnoCand()
    {
        super("[12][0-9]{3}", "Ano inválido (aaaa)");
    }

    // o ano de candidatura não fica vazio: as tabelas de anos partem dele
    String check(String s)
    {
        return s.trim().length() == 0 ? null : super.check(s);
    }
}
