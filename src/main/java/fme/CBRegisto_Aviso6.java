/*
 * Holds the application number and a single-option check box from the Promotor page, keeps the
 * number editable only while that box is ticked, trims long numbers to their last five characters,
 * and requires the number at validation when the box is ticked.
 */
package fme;

class CBRegisto_Aviso6 extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_Promotor PAG = null;
    String pag = "Promotor";
    CBRegisto_Aviso6()
    {
	tag = "Aviso6";
	PAG = (Frame_Promotor)fmeFrame.Paginas.getPage(pag);
	if(PAG==null) return;
	started = true;
	Campos.add(new CHCampo_Text("nproj", 		PAG.getJTextField_NPROJ(), 				CFLib.VLD_NUM_02, this));
	CHCampo_Opt aviso6 = new CHCampo_Opt("aviso6", new String[]{ "1" }, this);
	aviso6.addComponent(PAG.getJCheckBox_SimAviso());
	Campos.add(aviso6);
    }
    void on_update(String tag)
    {
	// This unbraced if wraps the whole if/else below: ticking enables editing, unticking also
	// empties the field and its stored value, and both paths recalculate project indicators.
	if( tag.equals("aviso6") && !CBData.reading_xml )
        	if( PAG.getJCheckBox_SimAviso().isSelected() )
        	{
            		PAG.jTextField_NPROJ.setEditable(true);
            		CBData.on_update_proj_ind();
        	}
        	else
        	{
 	           	PAG.jTextField_NPROJ.setEditable(false);
        	   	PAG.jTextField_NPROJ.setText("");
        		getByName("nproj").setStringValue("");
        	   	CBData.on_update_proj_ind();
        	}


    	if( tag.equals("nproj") && !CBData.reading_xml )
    	{
        	if( !getByName("nproj").isEmpty() )
        	{
            		String np = getByName("nproj").v;
            		// For "1234567" the substring keeps "34567"; a five-character value stays
            		// unchanged.
            		if( np.length() > 4 ) np = np.substring( np.length()-5, np.length() ); // Apanhar 5 digitos menos significativos

            		getByName("nproj").setStringValue(np);
        	}
	}
     	if( tag.equals("aviso6") && CBData.reading_xml )
     	{
		if( PAG.getJCheckBox_SimAviso().isSelected()) PAG.jTextField_NPROJ.setEditable(true);
		getByName("nproj").setStringValue("");
		getByName("aviso6").setStringValue("");
     	}
        if(CBData.reading_xml)
        {
		getByName("nproj").setStringValue("");
		getByName("aviso6").setStringValue("");
        }
    }
    CHValid_Grp validar(CHValid_Grp err_list, String err_text)
    {
	if(err_list==null) err_list = new CHValid_Grp(this, err_text);

        // Reads the check box state itself, not the stored aviso6 value.
        if( PAG.getJCheckBox_SimAviso().isSelected() && this.getByName("nproj").isEmpty() )
            err_list.add_msg( new CHValid_Msg( "nproj", "Nº de Candidatura - %o" ) );

	return err_list;
    }
}
