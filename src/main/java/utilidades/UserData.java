package utilidades;

import java.io.Serializable;

/**
 * The user's settings. The two dirty flags are not written to the file, so a loaded UserData
 * starts clean.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * FirstMessage leaves this placeholder when the name is blank, so its presence makes the next
	 * start ask again.
	 */
	private String nome="Inserir nome";
	private int dias=3;
	private String lingua="PT";
	private boolean alarme=true;
	/**
	 * Raised by the set methods and lowered by the reset methods. Transient, so a freshly read
	 * UserData has both false.
	 */
	private transient boolean fire_dados=false;
	private transient boolean fire_dados_user=false;

	public String getNome(){ return nome; }

	public void setNome(String nome_){ nome=nome_; }

	public int getDias(){ return dias; }

	public void setDias(int dias_){ dias=dias_; }

	public String getLingua(){ return lingua; }

	public void setLingua(String lingua_){ lingua=lingua_; }

	public boolean getAlarme(){ return alarme; }

	public void setAlarme(boolean alarme_){ alarme=alarme_; }

	public void setFireDados(){ fire_dados=true; }

	public boolean getFireDados(){ return fire_dados; }

	public void resetDados(){ fire_dados=false; }

	public void setFireDadosUser(){ fire_dados_user=true; }

	public boolean getFireDadosUser(){ return fire_dados_user; }

	public void resetDadosUser(){ fire_dados_user=false; }

	/**
	 * Takes the other's stored settings into this object, which Tabela and RememberMe share.
	 */
	public void copy(UserData outro){
		// Only the four stored fields are copied. The two flags keep their current values.
		nome=outro.nome;
		dias=outro.dias;
		lingua=outro.lingua;
		alarme=outro.alarme;
	}
}
