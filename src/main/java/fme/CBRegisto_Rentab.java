/*
 * Same two fields as InfProd, but under tag Rentab on page ProjInd; it stays unstarted and prints
 * nothing when that page lookup returns null.
 */
package fme;

import javax.swing.JTextField;

class CBRegisto_Rentab extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_ProjInd PAG = null;
    String pag = null;

    CBRegisto_Rentab()
    {
	pag = "ProjInd";
	tag = "Rentab";
	PAG = (Frame_ProjInd)fmeFrame.Paginas.getPage(pag);
	if(PAG==null) return;
	started = true;

	Campos.add(new CHCampo_Text("ano_cruz", 	new JTextField(), null, this));
	Campos.add(new CHCampo_Text("fim_vida_util", 	new JTextField(), null, this));
    }
}
