/*
 * Record InfProd on page ProjAgr, with two text fields bound to new JTextFields that are not
 * placed on that page; if the page lookup gives null, it stays unstarted and prints nothing.
 */
package fme;

import javax.swing.JTextField;

class CBRegisto_InfProd extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_ProjAgr PAG = null;
    String pag = null;

    CBRegisto_InfProd()
    {
	pag = "ProjAgr";
	tag = "InfProd";
	PAG = (Frame_ProjAgr)fmeFrame.Paginas.getPage(pag);
	if(PAG==null) return;
	started = true;

	Campos.add(new CHCampo_Text("ano_cruz", 	new JTextField(), null, this));
	Campos.add(new CHCampo_Text("fim_vida_util", 	new JTextField(), null, this));
    }
}
