/*
 * Registers three year fields, ano1 to ano3, under the Balanco_R tag, backed by new JTextField
 * instances that are not taken from the Balanco page and carry no validator; validar adds no
 * messages.
 */
package fme;

import javax.swing.JTextField;

class CBRegisto_Balanco_R extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_Balanco PAG = null;
    String pag = null;

    CBRegisto_Balanco_R()
    {
	pag = "Balanco";
	tag = "Balanco_R";
	PAG = (Frame_Balanco)fmeFrame.Paginas.getPage(pag);
	if(PAG==null) return;
	started = true;

	Campos.add(new CHCampo_Text("ano1", 		new JTextField(), null, this));
	Campos.add(new CHCampo_Text("ano2", 		new JTextField(), null, this));
	Campos.add(new CHCampo_Text("ano3", 		new JTextField(), null, this));
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text)
    {
	if(err_list==null) err_list = new CHValid_Grp(this, err_text);

	return err_list;
    }
}
