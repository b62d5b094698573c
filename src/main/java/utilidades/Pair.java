package utilidades;

import java.io.Serializable;

/**
 * Two values kept together. Equality stays Object's, so Janela finds a contact by identity.
 */
public class Pair<A,B> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both values are serialized with the pair, so each must be Serializable to be written.
	 */
	public A par1;
	public B par2;

	public Pair(A par1, B par2){
		this.par1=par1;
		this.par2=par2;
	}
}
