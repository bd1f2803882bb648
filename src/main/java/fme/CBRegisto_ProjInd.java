/*
 * Binds the individual-project page's fields to this record and enforces date and year limits as
 * they are edited. The constructor fixes reference dates from the clock once: today, today plus
 * limite_meses months, and 1 January two years after the current year. on_update checks each
 * changed date or year against those limits. It clears rejected values with an error dialog,
 * copies the two year fields into CBData.Rentab and triggers the CBData recalculations. on_xml
 * returns extra XML for some tags, and validar_1 to validar_3 collect missing-field and ordering
 * messages into a CHValid_Grp, creating one when none is passed.
 */
package fme;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

class CBRegisto_ProjInd
	extends CBRegisto
{

	@Override
	public String getPagina()
	{
		return pag;
	}

	/**
	 * Looked up by page name in the constructor; if it stays null, no fields are registered and
	 * started is left unset.
	 */
	Frame_ProjInd PAG = null;
	String pag = "ProjInd";

	private DateFormat data_in = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * dti is today at midnight, dtf is today plus limite_meses months, and data_act and data_fm
	 * are their text forms used in messages.
	 */
	private Date dti;
	private Date dti06;
	private Date dtf;
	/**
	 * Used twice: added to today for dtf, and added to an entered start date to get the latest
	 * allowed end date.
	 */
	private int limite_meses = 24;
	/**
	 * Shared calendar that the constructor moves forward by limite_meses, so afterwards it holds
	 * the future limit, not the current time.
	 */
	private Calendar cal = Calendar.getInstance();
	private Date dt_lim_init;
	private String data_act;
	private String data_fm;

	/**
	 * dti_max is 1 January of anoMax + 2; built in 2024 it is 2026-01-01, and start dates on or
	 * after it are rejected. anoMax is also the lowest accepted ano_cruz.
	 */
	private Date dti_max;
	private int anoMax;
	private String data_ini_max;

	CBRegisto_ProjInd()
	{


		try
		{
			dti06 = data_in.parse("2007-01-01");

			// The year and today's date must be read before cal.add below moves the calendar
			// forward.
			anoMax = cal.get(Calendar.YEAR);
			System.out.println(anoMax);
			dti_max = CFType_Data.FMT.parse((anoMax + 2) + "-01-01");
			data_ini_max = CFType_Data.FMT.format(dti_max);

			// Formatting then parsing drops the time of day, so a start date equal to today is not
			// before dti.
			data_act = data_in.format(cal.getTime());
			dti = data_in.parse(data_act);

			// Example: built on 2024-03-15, data_fm becomes 2026-03-15.
			cal.add(Calendar.MONTH, limite_meses);
			data_fm = data_in.format(cal.getTime());
			dtf = data_in.parse(data_fm);
		}
		catch (ParseException e)
		{
			// A parse failure is only printed, and the dates not yet assigned stay null.
			e.printStackTrace();
		}

		tag = "Proj";
		PAG = (Frame_ProjInd) fmeFrame.Paginas.getPage(pag);
		if (PAG == null) { return; }
		started = true;

		Campos.add(new CHCampo_Text("designacao", PAG.getJTextField_Designacao(), null));

		Campos.add(new CHCampo_Combo("tipologia", CTabelas.Tipologia, PAG.getJComboBox_Tipologia(), this));
		Campos.add(new CHCampo_Combo("natureza", CTabelas.Natureza, PAG.getJComboBox_Natureza(), this));
		Campos.add(new CHCampo_Combo("sector", CTabelas.Sectores, PAG.getJComboBox_Sector(), this));

		Campos.add(new CHCampo_Text("data_inicio", PAG.getJTextField_Inicio(), CFLib.VLD_DATA, this));
		Campos.add(new CHCampo_Text("data_fim", PAG.getJTextField_Fim(), CFLib.VLD_DATA, this));

		Campos.add(new CHCampo_Text("ano_cruz", PAG.getJTextField_AnoCruz(), CFLib.VLD_ANO, this));
		Campos.add(new CHCampo_Text("ano_conc", PAG.getJTextField_FimUtil(), CFLib.VLD_ANO, this));

		Campos.add(new CHCampo_Text("investimento", PAG.getJTextField_InvTotal(), CFLib.VLD_VALOR_S));
		Campos.add(new CHCampo_Text("elegivel", PAG.getJTextField_InvEleg(), CFLib.VLD_VALOR_S));

		// Values for the two option checkboxes, in the same order as the components added below.
		String[] sim_nao =
		{
				"1", "0"
		};

		CHCampo_Opt tem_iso = new CHCampo_Opt("tem_iso", sim_nao, this);
		tem_iso.addComponent(PAG.getJCheckBox_TemIso14_Sim());
		tem_iso.addComponent(PAG.getJCheckBox_TemIso14_Nao());
		tem_iso.dummy = PAG.jCheckBox_TemIso14_Clear;
		Campos.add(tem_iso);

		CHCampo_Opt e_coop = new CHCampo_Opt("coop", sim_nao, this);
		e_coop.addComponent(PAG.getJCheckBox_Coop_Sim());
		e_coop.addComponent(PAG.getJCheckBox_Coop_Nao());
		e_coop.dummy = PAG.jCheckBox_Coop_Clear;
		Campos.add(e_coop);

	}

	@Override
	String on_xml(String tag)
	{
		// For data_fim the output is an ano_base element holding CBData.anoInd rather than the
		// date itself; tags not matched here return an empty string.
		if (tag.equals("data_fim"))
			return _lib.xml_encode("ano_base", Integer.toString(CBData.anoInd));

		if (tag.equals("tipologia")) return on_xml_d(tag, CTabelas.Tipologia);

		if (tag.equals("natureza")) return on_xml_d(tag, CTabelas.Natureza);

		if (tag.equals("sector")) return on_xml_d(tag, CTabelas.Sectores);

		return "";
	}

	@Override
	void on_update(String tag)
	{
		String tmp_data_fm = "";
		// A change to either combo looks up both current codes in their tables.
		if (tag.equals("tipologia") || tag.equals("sector"))
		{
			CTabelas.Tipologia.lookup(0, getByName("tipologia").v, 2);
			CTabelas.Sectores.lookup(0, getByName("sector").v, 4);
		}

		if (tag.equals("data_inicio") || tag.equals("data_fim") || tag.equals("ano_cruz"))
		{
			// Date and cruise-year changes recalculate CBData.on_update_proj_ind before the
			// checks, and on_update_proj_agr after them.
			CBData.on_update_proj_ind();
		}

		// date limits are only checked when editing, or when the loaded file was not exported
		if (!CBData.reading_xml || CBData.exportado.equals("0"))
		{

			// With the Aviso6 box ticked, the only lower bound is 2007-01-01. Otherwise the start
			// must be on or after today and strictly before dti_max, and a start past dti_max also
			// empties the end date.
			if (tag.equals("data_inicio") && (!getByName("data_inicio").isEmpty()))
			{

				DateFormat data = new SimpleDateFormat("yyyy-MM-dd");

				Date dt = new Date();

				try
				{
					// If parsing fails, dt keeps the current time from new Date().
					dt = data.parse(getByName("data_inicio").v);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if (CBData.Aviso6.PAG.getJCheckBox_SimAviso().isSelected())
				{
					if (dt.before(dti06))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a 2007-01-01", "Erro",
								JOptionPane.ERROR_MESSAGE);
						getByName("data_inicio").clear();
					}

				}
				else
				{
					if (dt.before(dti))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a " + data_act, "Erro",
								JOptionPane.ERROR_MESSAGE);
						getByName("data_inicio").clear();
					}

					if (!dt.before(dti_max))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a "
								+ data_ini_max, "Erro", JOptionPane.ERROR_MESSAGE);
						getByName("data_inicio").clear();
						getByName("data_fim").setStringValue("");
					}
				}

				// With no end date, the start is capped at today plus limite_meses; with one, the
				// start may not be after it.
				if (getByName("data_fim").isEmpty())
				{

					if (dt.after(dtf))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_fm,
								"Erro", JOptionPane.ERROR_MESSAGE);
						getByName("data_inicio").clear();
					}
				}
				else
				{
					Date d_temp_f = new Date();
					try
					{
						d_temp_f = data.parse(getByName("data_fim").v);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					if (dt.after(d_temp_f))
					{
						JOptionPane.showMessageDialog(null,
								"A Data inserida não pode ser posterior a " + data_in.format(d_temp_f), "Erro",
								JOptionPane.ERROR_MESSAGE);
						getByName("data_inicio").clear();
					}

				}

			}

			if (tag.equals("data_fim") && (!getByName("data_fim").isEmpty()))
			{

				DateFormat data = new SimpleDateFormat("yyyy-MM-dd");

				Date dt = new Date();
				Date dtv = new Date();
				try
				{
					dt = data.parse(getByName("data_fim").v);
					if (!getByName("data_inicio").isEmpty())
					{
						// If the start is empty, dtv stays at the current time, and the order
						// check below is skipped by its own isEmpty guard.
						dtv = data.parse(getByName("data_inicio").v);
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				if (CBData.Aviso6.PAG.getJCheckBox_SimAviso().isSelected())
				{
					if (dt.before(dti06))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a 2007-01-01", "Erro",
								JOptionPane.ERROR_MESSAGE);
						getByName("data_fim").clear();
					}

				}
				else
				{
					if (dt.before(dti))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser anterior a " + data_act, "Erro",
								JOptionPane.ERROR_MESSAGE);
						getByName("data_fim").clear();
					}

				}

				// With no start date, the end is capped at dtf. With one, the cap is start plus
				// limite_meses, e.g. start 2025-06-30 allows ends up to 2027-06-30.
				if (getByName("data_inicio").isEmpty())
				{

					if (dt.after(dtf))
					{

						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + data_fm,
								"Erro", JOptionPane.ERROR_MESSAGE);
						getByName("data_fim").clear();
					}
				}
				else
				{

					Date d_temp_f = new Date();
					try
					{
						Date temp_i = data.parse(getByName("data_inicio").v);
						Calendar cl = Calendar.getInstance();
						cl.setTime(temp_i);
						cl.add(Calendar.MONTH, limite_meses);
						tmp_data_fm = data_in.format(cl.getTime());
						d_temp_f = data_in.parse(tmp_data_fm);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					if (dt.after(d_temp_f))
					{
						JOptionPane.showMessageDialog(null, "A Data inserida não pode ser posterior a " + tmp_data_fm,
								"Erro", JOptionPane.ERROR_MESSAGE);
						getByName("data_fim").clear();
					}

				}

				// compareTo below zero means strictly earlier, so an end equal to the start is
				// accepted.
				if (dt.compareTo(dtv) < 0 && (!getByName("data_inicio").isEmpty()))
				{

					JOptionPane.showMessageDialog(null, "A Data de Termo não pode ser anterior à Data de Início",
							"Erro", JOptionPane.ERROR_MESSAGE);
					getByName("data_fim").clear();
				}
			}
		}

		// Sits outside the reading_xml guard, so it also applies while a file is loaded. Built in
		// 2024, a value of 2023 is rejected, and the return skips the Rentab copy and the
		// recalculation below.
		if (tag.equals("ano_cruz") && !getByName(tag).isEmpty())
		{
			if (Integer.parseInt(getByName(tag).v) < anoMax)
			{

				JOptionPane.showMessageDialog(null, "O ano cruzeiro não pode ser anterior a " + anoMax, "Erro",
						JOptionPane.ERROR_MESSAGE);
				getByName("ano_cruz").clear();
				return;
			}

			CBData.Rentab.getByName("ano_cruz").setStringValue(getByName("ano_cruz").v);

		}

		// Copied on every change, including to an empty value.
		if (tag.equals("ano_conc"))
			CBData.Rentab.getByName("fim_vida_util").setStringValue(getByName("ano_conc").v);

		if (tag.equals("data_inicio") || tag.equals("data_fim") || tag.equals("ano_cruz"))
		{
			CBData.on_update_proj_agr();
		}

		// The financing page is enabled only once both the cruise year and the start date are
		// filled; nothing here disables it again.
		if (tag.equals("ano_cruz") && (!getByName("ano_cruz").isEmpty()))
		{
			if (!getByName("data_inicio").isEmpty())
			{
				CBData.FinancInd.PAG.enableUserInput(true);
			}

		}
	}

	/**
	 * Flags the designation, tipologia and natureza fields when empty.
	 */
	CHValid_Grp validar_1(CHValid_Grp err_list, String err_text)
	{
		if (err_list == null) err_list = new CHValid_Grp(this, err_text);

		if (getByName("designacao").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("designacao", "Designação - %o"));
		}

		if (getByName("tipologia").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("tipologia", "Tipologia - %o"));
		}

		if (getByName("natureza").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("natureza", "Natureza - %o"));
		}

		return err_list;
	}

	/**
	 * Flags the four date and year fields when empty, then checks that start, end, cruise year and
	 * end of useful life are in order.
	 */
	CHValid_Grp validar_2(CHValid_Grp err_list, String err_text)
	{
		if (err_list == null) err_list = new CHValid_Grp(this, err_text);

		if (getByName("data_inicio").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("data_inicio", "Data de Início da Operação - %o"));
		}
		if (getByName("data_fim").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("data_fim", "Data de Termo da Operação - %o"));
		}
		if (getByName("ano_cruz").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("ano_cruz", "Ano Cruzeiro - %o"));
		}
		if (getByName("ano_conc").isEmpty())
		{
			err_list.add_msg(new CHValid_Msg("ano_conc", "Ano do Fim da vida útil da Operação - %o"));
		}
		/* validar datas impossiveis */
		Date data_inicio = CFType_Data.parse_date(getByName("data_inicio").v);
		Date data_fim = CFType_Data.parse_date(getByName("data_fim").v);
		Date min_inv = null;
		// Uses the same lower bound as on_update, with data_act fixed when the record was built.
		if (CBData.Aviso6.PAG.getJCheckBox_SimAviso().isSelected())
			min_inv = CFType_Data.parse_date("2007-01-01");
		else
			min_inv = CFType_Data.parse_date(data_act);
		// Years become 31 December, e.g. ano_cruz 2027 gives 2027-12-31, so a cruise year equal to
		// the end date's year passes; each comparison below runs only when both its dates are
		// non-null.
		Date data_cruz = CFType_Data.parse_date(getByName("ano_cruz").v + "-12-31");
		Date data_conc = CFType_Data.parse_date(getByName("ano_conc").v + "-12-31");

		if (data_inicio != null && data_inicio.before(min_inv))
		{
			if (CBData.Aviso6.PAG.getJCheckBox_SimAviso().isSelected())
				err_list.add_msg(new CHValid_Msg("data_inicio", "Início da Operação não pode ser anterior a 2007"));
			else
				err_list.add_msg(new CHValid_Msg("data_inicio",
						"Início da Operação não pode ser anterior a " + data_act));
		}

		if (data_inicio != null && data_fim != null && data_fim.before(data_inicio))
		{
			err_list.add_msg(new CHValid_Msg("data_fim", "Termo da Operação não pode ser anterior ao Início"));
		}
		if (data_fim != null && data_cruz != null && data_cruz.before(data_fim))
		{
			err_list.add_msg(new CHValid_Msg("ano_cruz", "Ano Cruzeiro não pode ser anterior ao Fim do Investimento"));
		}
		if (data_cruz != null && data_conc != null && data_conc.before(data_cruz))
		{
			err_list.add_msg(new CHValid_Msg("ano_conc",
					"Ano do Fim da vida útil da Operação não pode ser anterior ao Ano Cruzeiro"));
		}

		return err_list;
	}

	CHValid_Grp validar_3(CHValid_Grp err_list, String err_text)
	{
		if (err_list == null) err_list = new CHValid_Grp(this, err_text);

		// The coop answer is required unless the promoter's carac_jur value is "305".
		if (getByName("coop").isEmpty() && !(CBData.Promotor.getByName("carac_jur").v.equals("305")))
		{
			err_list.add_msg(new CHValid_Msg(
					"coop",
					"O promotor é uma Organização de Produtores reconhecida ou uma cooperativa ou outra organização em processo de reconhecimento como OP, da (s) fileira (s) a que se refere o investimento proposto? - %o"));
		}
		System.out.println(getByName("coop").v);

		return err_list;
	}

}
