/*
 * Binds the agricultural project page's widgets to named fields of a record tagged ProjAgr, then
 * enforces date and year rules on them both while the user edits and at validation time. The
 * constructor fixes reference dates once: today, today plus limite_meses months, and the first of
 * January two years after the current year. on_update and validar_2 compare entered dates against
 * these. on_update also pushes the cruise and end years into CBData.InfProd, calls
 * CBData.on_update_proj_agr and enables input on other pages once both a start date and a cruise
 * year exist. validar_1 to validar_3 each append messages to an error group, creating it when
 * passed null.
 */
package fme;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

class CBRegisto_ProjAgr extends CBRegisto {

	/**
	 * Returns the page key that the constructor also uses to look up the Frame_ProjAgr.
	 */
	public String getPagina() {
		return pag;
	}
		
	//	referência à página associada
		Frame_ProjAgr PAG = null;

	//	atributos para a Página
		String pag = "ProjAgr";
		
		/**
		 * Formatting a Date with this pattern and parsing it back leaves it at midnight, so
		 * comparisons against parsed user dates are by whole day.
		 */
		private DateFormat data_in = new SimpleDateFormat("yyyy-MM-dd");
		private Date dti;			//	data inicial - data actual
		private Date dtf;			//	data maxima inicio do investimento
		/**
		 * Also applied per entered start date: on_update and validar_2 add it to the start to get
		 * the latest allowed end.
		 */
		private int limite_meses = 24;	//	prazo maximo, em meses, entre a data de inicio e a data de termo
		/**
		 * The constructor moves this calendar forward by limite_meses, so after construction it
		 * holds today plus that many months, not today.
		 */
		private Calendar cal = Calendar.getInstance();
		private String data_act;
		private String data_fm;		
		private Date dti_max;		//	data limite para data de inicio do inv.: 1.1.ano+2
		private int anoMax;
		private String data_ini_max;
		
		//	construtor
			CBRegisto_ProjAgr() {
				// Reference dates are computed once, so an instance kept open past midnight keeps
				// comparing against the day it was built. Example: built in year Y, dti_max is the
				// first of January of Y+2.
				try {
					anoMax = cal.get(Calendar.YEAR);
					System.out.println(anoMax);
					dti_max = CFType_Data.FMT.parse((anoMax+2) + "-01-01");
					data_ini_max = CFType_Data.FMT.format(dti_max);
					// Round trip through text drops the time of day from today.
					data_act = data_in.format(cal.getTime());
					dti = data_in.parse(data_act);
					// Calendar.add clamps to the end of the month, so 29 February plus 24 months
					// gives 28 February.
					cal.add(Calendar.MONTH, limite_meses);
					data_fm = data_in.format(cal.getTime());
					dtf = data_in.parse(data_fm);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				//	tag da tabela
					super.tag = "ProjAgr";
				
				//	liga página associada
					PAG = (Frame_ProjAgr) fmeFrame.Paginas.getPage(pag);
					// Without the page the constructor returns before marking the record started
					// and before any field is registered, leaving Campos empty.
					if (PAG == null)
						return;
					started = true;
                			
				//	lista de campos
					Campos.add( new CHCampo_Text	("designacao", PAG.getJTextField_Designacao(),		null) );
					Campos.add( new CHCampo_Combo	("natureza", CTabelas.Natureza, PAG.getJComboBox_Natureza(), this) );
					Campos.add( new CHCampo_Text	("data_inicio",	PAG.getJTextField_Inicio(),			CFLib.VLD_DATA, this) );
					Campos.add( new CHCampo_Text	("data_fim",	PAG.getJTextField_Fim(),			CFLib.VLD_DATA, this) );
					Campos.add( new CHCampo_Text	("ano_cruz", PAG.getJTextField_AnoCruzeiro(), CFLib.VLD_ANO, this) );
					//	Ano de Termo (copiado para fim_vida_util)
					Campos.add( new CHCampo_Text	("ano_conc", PAG.getJTextField_AnoFimProj(), CFLib.VLD_ANO, this) );
				// Unlike the date and year fields above, the two amount fields are built without a
				// reference to this record.
				Campos.add( new CHCampo_Text	("investimento", PAG.getJTextField_InvTotal(),	  	CFLib.VLD_VALOR_S) );
				Campos.add( new CHCampo_Text	("elegivel",	PAG.getJTextField_InvEleg(),	  	CFLib.VLD_VALOR_S) );
					
				// Listed in the same order as the Sim and Nao checkboxes added to each option
				// field below.
				String[] sim_nao = { "1", "0" };	// SIM / NAO
				
				//	associado à OP
					CHCampo_Opt assocOP = new CHCampo_Opt("associado_OP", sim_nao, this);
						assocOP.addComponent(PAG.getJCheckBox_AssocOP_Sim());
						assocOP.addComponent(PAG.getJCheckBox_AssocOP_Nao());
						assocOP.dummy = PAG.jCheckBox_AssocOP_Clear;
					Campos.add( assocOP );
				
				//	corte_oliveiras
					CHCampo_Opt cort_oliv = new CHCampo_Opt("corte_oliveiras", sim_nao, this);
						cort_oliv.addComponent(PAG.getJCheckBox_CortOli_Sim());
						cort_oliv.addComponent(PAG.getJCheckBox_CortOli_Nao());
						cort_oliv.dummy = PAG.jCheckBox_CortOli_Clear;
					Campos.add( cort_oliv );

				//	corte_sobr_azinh
					CHCampo_Opt cort_sobr = new CHCampo_Opt("corte_sobr_azinh", sim_nao, this);
						cort_sobr.addComponent(PAG.getJCheckBox_CortSob_Sim());
						cort_sobr.addComponent(PAG.getJCheckBox_CortSob_Nao());
						cort_sobr.dummy = PAG.jCheckBox_CortSob_Clear;
				Campos.add( cort_sobr );
					
				}
		
		//	leitura dos dados a colocar na zona XML do Fluxo
			String on_xml(String tag) {
				// The data_fim slot carries the base year from CBData.anoAgr as an ano_base
				// element rather than the date; natureza is written through the Natureza table,
				// and every other tag adds nothing.
				if (tag.equals("data_fim"))
					return _lib.xml_encode("ano_base", Integer.toString(CBData.anoAgr));
				if (tag.equals("natureza"))
					return on_xml_d(tag, CTabelas.Natureza);
				return "";
			}
		
		//	acções a executar aquando da alteração dos dados de um campo
			void on_update(String tag) {
				String tmp_data_fm = "";
				
				//	data_inicio
					if (tag.equals("data_inicio") && !getByName("data_inicio").isEmpty()) {
		        		DateFormat data = new SimpleDateFormat("yyyy-MM-dd");
		        		Date dt = new Date();
		        		try {
							dt = data.parse(getByName("data_inicio").v);        			
		        		} catch (ParseException e) {
							e.printStackTrace();
						}
		        		if (dt.before(dti)) {
		        			JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a " + data_act, "Erro", JOptionPane.ERROR_MESSAGE);
		        			getByName("data_inicio").clear();
		        		}
		        		// The upper bound is exclusive: a start on the first day of year Y+2 is
		        		// refused, so the last accepted start is the final day of Y+1, and the end
		        		// date is blanked as well.
		        		if (!dt.before(dti_max)) {
		        			JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_ini_max, "Erro", JOptionPane.ERROR_MESSAGE);
		        			getByName("data_inicio").clear();
		        			getByName("data_fim").setStringValue("");
		        		}
		        		// With no end date yet, the start is capped at today plus limite_meses;
		        		// otherwise it must not fall after the entered end date.
		        		if (getByName("data_fim").isEmpty()) {
		        			if (dt.after(dtf)) {
        						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_fm, "Erro", JOptionPane.ERROR_MESSAGE);
        						getByName("data_inicio").clear();		        			
		        			}
		        		}
		        		else {
		        			Date d_temp_f = new Date();
		        			try {
								d_temp_f = data.parse(getByName("data_fim").v);
							} catch (ParseException e) {
								e.printStackTrace();
							}
		        			if (dt.after(d_temp_f)) {
        						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_in.format(d_temp_f), "Erro", JOptionPane.ERROR_MESSAGE);
        						getByName("data_inicio").clear();		        			
		        			}		        			
		        		}
		        	}
				//	data_fim
					if (tag.equals("data_fim") && !getByName("data_fim").isEmpty()) {
		        		DateFormat data = new SimpleDateFormat("yyyy-MM-dd");
		        		Date dt = new Date();
		        		Date dtv = new Date();
		        		try {
							dt = data.parse(getByName("data_fim").v);
							if (!getByName("data_inicio").isEmpty())
								dtv = data.parse(getByName("data_inicio").v);
		        		} catch (ParseException e) {
							e.printStackTrace();
						}
		        		if (dt.before(dti)) {
		        			JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a " + data_act, "Erro", JOptionPane.ERROR_MESSAGE);
		        			getByName("data_fim").clear();
		        		}
		        		// With no start date the end is capped at today plus limite_meses; with
		        		// one, at the start plus limite_meses. Example: a start on the 10th of a
		        		// month allows an end up to the 10th of the same month two years later,
		        		// and the next day is refused.
		        		if (getByName("data_inicio").isEmpty()) {
		        			if (dt.after(dtf)) {
		        				JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_fm, "Erro", JOptionPane.ERROR_MESSAGE);
		        				getByName("data_fim").clear();
		        			}
		        		}
		        		else {
		        			Date d_temp_f = new Date();	        			
		        			try {
								Date temp_i = data.parse(getByName("data_inicio").v);
		        				Calendar cl = Calendar.getInstance();
		        				cl.setTime(temp_i);
		        				cl.add(Calendar.MONTH, limite_meses);
		        				tmp_data_fm = data_in.format(cl.getTime());
		        				d_temp_f = data_in.parse(tmp_data_fm);
							} catch (ParseException e) {
								e.printStackTrace();
							}
		        			if (dt.after(d_temp_f)) {
        						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + tmp_data_fm, "Erro", JOptionPane.ERROR_MESSAGE);
        						getByName("data_fim").clear();		        			
		        			}
		        		}
	        			// dtv keeps the current moment when the start is empty, so the emptiness
	        			// test is what stops this check from running without a start.
	        			if (dt.compareTo(dtv) < 0 && !getByName("data_inicio").isEmpty()) {
			        		JOptionPane.showMessageDialog(null, "A Data de Termo não pode ser anterior à Data de Início", "Erro", JOptionPane.ERROR_MESSAGE);
			        		getByName("data_fim").clear();	        				
	        			}
		        	}
					
				//	ano cruz
					if (tag.equals("ano_cruz") && !getByName(tag).isEmpty())
						CBData.InfProd.getByName("ano_cruz").setStringValue(getByName("ano_cruz").v);
				//	ano fim proj. agrícola
					if (tag.equals("ano_conc")) {
						CBData.InfProd.getByName("fim_vida_util").setStringValue(getByName("ano_conc").v);
					}
				//	data de inicio/fim:
					if (tag.equals("data_inicio") || tag.equals("data_fim") || tag.equals("ano_cruz"))
						CBData.on_update_proj_agr();
					// Dependent pages are unlocked only once both a cruise year and a start date
					// exist; this branch reads the cruise year from this record and enables six
					// pages, leaving FinancInd out.
					if (tag.equals("ano_cruz") && !getByName("ano_cruz").isEmpty() && !getByName("data_inicio").isEmpty()) {
						CBData.Animais.PAG.enableUserInput(true);
						CBData.FinancAgr.PAG.enableUserInput(true);
						CBData.ProdAgr.PAG.enableUserInput(true);
						CBData.RentAgr.PAG.enableUserInput(true);
						CBData.RentJovem.PAG.enableUserInput(true);
						CBData.VendasAgr.PAG.enableUserInput(true);
					}
					// Entering a start date checks the cruise year held in InfProd, which the
					// ano_cruz step fills, and also enables FinancInd.
					if (tag.equals("data_inicio") && !CBData.InfProd.getByName("ano_cruz").isEmpty() && !getByName("data_inicio").isEmpty()) {
						CBData.Animais.PAG.enableUserInput(true);
						CBData.FinancAgr.PAG.enableUserInput(true);
						CBData.FinancInd.PAG.enableUserInput(true);
						CBData.ProdAgr.PAG.enableUserInput(true);
						CBData.RentAgr.PAG.enableUserInput(true);
						CBData.RentJovem.PAG.enableUserInput(true);
						CBData.VendasAgr.PAG.enableUserInput(true);						
					}
				}
		
		//	validações
			CHValid_Grp validar_1(CHValid_Grp err_list, String err_text) {
				// Passing null starts a new group; passing an existing one adds these messages to
				// it, so validar_1, validar_2 and validar_3 can share one list.
				if (err_list == null)
					err_list = new CHValid_Grp(this, err_text);
				if (getByName("designacao").isEmpty())
					err_list.add_msg( new CHValid_Msg("designacao", "Designação - %o") );
				return err_list;
			}
			CHValid_Grp validar_2(CHValid_Grp err_list, String err_text) {
				if (err_list == null)
					err_list = new CHValid_Grp(this, err_text);
				if (getByName("data_inicio").isEmpty())
					err_list.add_msg( new CHValid_Msg("data_inicio", "Data de Início do Investimento - %o") );
				if (getByName("data_fim").isEmpty())
					err_list.add_msg( new CHValid_Msg("data_fim", "Data de Fim do Investimento - %o") );
				if (getByName("ano_cruz").isEmpty())
					err_list.add_msg( new CHValid_Msg("ano_cruz", "Ano Cruzeiro - %o") );
				if (getByName("ano_conc").isEmpty())
					err_list.add_msg( new CHValid_Msg("ano_conc", "Ano de Termo da Operação - %o") );
				// The range checks below use these parsed values, and each is skipped when a date
				// it needs parsed to null.
				Date data_inicio = CFType_Data.parse_date(getByName("data_inicio").v);
				Date data_fim =  CFType_Data.parse_date(getByName("data_fim").v);
				// Limits are today and today plus limite_meses as fixed at construction; unlike
				// on_update, this method does not compare the start with dti_max.
				Date min_inv = CFType_Data.parse_date(data_act);
				Date max_inv = CFType_Data.parse_date(data_fm);
				// Years become the 31st of December of that year, so a cruise year equal to the
				// end date's year passes and only an earlier one is reported; ano_conc is compared
				// with ano_cruz the same way.
				Date data_cruz = CFType_Data.parse_date(getByName("ano_cruz").v + "-12-31");
				Date data_conc = CFType_Data.parse_date(getByName("ano_conc").v + "-12-31");
				// Prazo máximo de diferença
				if (!getByName("data_inicio").isEmpty() && !getByName("data_fim").isEmpty()){
					// Same rule as on_update: the end may be at most limite_meses months after the
					// start.
					Date temp_i = CFType_Data.parse_date(getByName("data_inicio").v);
    				Calendar cl = Calendar.getInstance();
    				cl.setTime(temp_i);
    				cl.add(Calendar.MONTH, limite_meses);
    				String tmp_data_fm = CFType_Data.FMT.format(cl.getTime());
    				Date d_temp_f = null;
    				try {
    					d_temp_f = CFType_Data.FMT.parse(tmp_data_fm);
    				} catch (ParseException e) {
						e.printStackTrace();
					}
					if (d_temp_f != null && CFType_Data.parse_date(getByName("data_fim").v).after(d_temp_f))
	      				err_list.add_msg( new CHValid_Msg("data_fim", "A Data inserida não pode ser posterior a " + data_in.format(d_temp_f)) );
				}
				if (data_inicio != null && data_inicio.before(min_inv))
      				err_list.add_msg( new CHValid_Msg("data_inicio", "A Data inserida não pode ser anterior a " + data_act) );
				if (data_inicio != null && data_inicio.after(max_inv))
      				err_list.add_msg( new CHValid_Msg("data_inicio", "A Data inserida não pode ser posterior a " + data_fm) );
				if (data_inicio != null && data_fim != null && data_fim.before(data_inicio))
      				err_list.add_msg( new CHValid_Msg("data_fim", "A Data de Termo não pode ser anterior à Data de Início") );
				if (data_fim != null && data_cruz != null && data_cruz.before(data_fim))
      				err_list.add_msg( new CHValid_Msg("ano_cruz", "Ano Cruzeiro não pode ser anterior ao Fim do Investimento") );
				if (data_cruz != null && data_conc != null && data_conc.before(data_cruz))
      				err_list.add_msg( new CHValid_Msg("ano_conc", "Ano de Termo não pode ser anterior ao Ano Cruzeiro") );
				return err_list;
			}
			CHValid_Grp validar_3(CHValid_Grp err_list, String err_text) {
				if (err_list == null)
					err_list = new CHValid_Grp(this, err_text);
				// Each felling option must have a value chosen, whether Sim or Nao.
				if (getByName("corte_oliveiras").isEmpty())
					err_list.add_msg( new CHValid_Msg("corte_oliveiras", "Corte de Oliveiras - %o") );
				if (getByName("corte_sobr_azinh").isEmpty())
					err_list.add_msg( new CHValid_Msg("corte_sobr_azinh", "Corte de Sobreiros, azinheiras - %o") );
				return err_list;
			}
	}
