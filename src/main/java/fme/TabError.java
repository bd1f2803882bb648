/*
 * Points at one cell, by row and column, of a CBTabela.
 */
package fme;

class TabError
{
    int row, col;
    CBTabela tabela;

    TabError(int row, int col, CBTabela tabela)
    {
        this.row = row;
        this.col = col;
        this.tabela = tabela;
    }
}
