/*
 * Handler for fixed-row quadros. start_rows sizes both per-row arrays to the current dados, so it
 * must run after the rows exist.
 */
package fme;

// quadro de linhas fixas: linhas editáveis ou calculadas
class CHTabQuadro extends CHTabela
{
    boolean[] row_editable;
    String[] row_autocalc;

    void start_rows()
    {
        int n = tab.dados.size();
        row_editable = new boolean[n];
        row_autocalc = new String[n];
        for (int i = 0; i < n; i++) row_editable[i] = true;
    }

    boolean editable(int row)
    {
        // Rows past the arrays, or any row before start_rows, are editable.
        return row_editable == null || row >= row_editable.length || row_editable[row];
    }
}
