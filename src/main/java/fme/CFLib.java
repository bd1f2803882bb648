/*
 * Shared CFType instances used as validators by text fields and table columns. Each pairs a regex
 * with its error message, and the CFType_Valor ones also reject numbers outside [min, max].
 */
package fme;

class CFLib
{
    static final CFType VLD_DATA = new CFType_Data();
    static final CFType VLD_ANO = new CFType("[12][0-9]{3}", "Ano inválido (aaaa)");
    static final CFType VLD_ANO_MES = new CFType("[12][0-9]{3}-(0[1-9]|1[0-2])", "Ano-mês inválido (aaaa-mm)");
    static final CFType_AnoCand VLD_ANO_CAND = new CFType_AnoCand();
    static final CFType VLD_VALOR_S = new CFType_Valor("-?[0-9]+(\\.[0-9]+)?", "Valor inválido", -1e13, 1e13);
    static final CFType VLD_VALOR_0 = new CFType_Valor("[0-9]+(\\.[0-9]+)?", "Valor inválido (não pode ser negativo)", 0, 1e13);
    /**
     * At most nine digits, so any accepted value (maximum 999999999) fits in an int.
     */
    static final CFType VLD_INT = new CFType("[0-9]{1,9}", "Número inteiro inválido");
    static final CFType VLD_PERC = new CFType_Valor("[0-9]+(\\.[0-9]+)?", "Percentagem inválida (0 a 100)", 0, 100);
    static final CFType VLD_QUANT = new CFType_Valor("[0-9]+(\\.[0-9]+)?", "Quantidade inválida", 0, 1e13);
    static final CFType VLD_NUM_02 = new CFType("[0-9]+", "Só pode conter algarismos");
}
