/*
 * Record of the promoter on the Promotor page: four fields bound to that page's text fields, with
 * digits-only and date checks. Changing data_ini_cont calls CBData.on_update_proj_ind, and validar
 * reports nif and nome when empty.
 */
package fme;

class CBRegisto_Promotor extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_Promotor PAG = null;
    String pag = "Promotor";

    CBRegisto_Promotor()
    {
	tag = "Promotor";
	PAG = (Frame_Promotor)fmeFrame.Paginas.getPage(pag);
	// Without the page there are no fields; getByName then returns null, so validar cannot run on
	// an unstarted record.
	if(PAG==null) return;
	started = true;

	Campos.add(new CHCampo_Text("nif", 		PAG.getJTextField_NIF(), 		CFLib.VLD_NUM_02, this));
	Campos.add(new CHCampo_Text("nome", 		PAG.getJTextField_Nome(), 		null, this));
	Campos.add(new CHCampo_Text("data_ini_cont", 	PAG.getJTextField_DataIniCont(), 	CFLib.VLD_DATA, this));
	Campos.add(new CHCampo_Text("carac_jur", 	PAG.getJTextField_CaracJur(), 		CFLib.VLD_NUM_02, this));
    }

    void on_update(String tag)
    {
        // as colunas dos balanços e demonstrações de resultados dependem do início da contabilidade
        if( tag.equals("data_ini_cont") ) CBData.on_update_proj_ind();
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text)
    {
	// Appends to a group passed in, so several records can share one error list; CHValid_Msg turns
	// %o into the word for mandatory.
	if(err_list==null) err_list = new CHValid_Grp(this, err_text);

        if( this.getByName("nif").isEmpty() ) err_list.add_msg( new CHValid_Msg( "nif", "NIF - %o" ) );
        if( this.getByName("nome").isEmpty() ) err_list.add_msg( new CHValid_Msg( "nome", "Nome - %o" ) );

	return err_list;
    }
}
