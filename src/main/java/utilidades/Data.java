package utilidades;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * A contact's date and the days of notice before it. A negative notice means the user's default
 * days.
 */
public class Data implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * With STRICT, "yyyy" would also need an era, so the year is "uuuu". STRICT refuses 31/02/2025
	 * instead of turning it into 28/02/2025.
	 */
	private static final DateTimeFormatter formato=
			DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
	private LocalDate data;
	private int antecedencia;

	public Data(){
		data=LocalDate.now();
		// -1 stands for the user's default days.
		antecedencia=-1;
	}

	/**
	 * Takes the same form that toString gives. Any other text, or a date that does not exist,
	 * throws and keeps the old date.
	 */
	public void setData(String texto) throws Excepcao {
		try {
			data=LocalDate.parse(texto, formato);
		} catch (DateTimeParseException e) {
			throw new Excepcao(TextDB.data[42]);
		}
	}

	public int getAntecedencia(){ return antecedencia; }

	public void setAntecedencia(int antecedencia_){ antecedencia=antecedencia_; }

	public String toString(){ return data.format(formato); }
}
