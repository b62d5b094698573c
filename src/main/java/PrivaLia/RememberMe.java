/*
 * Starts the program: sets the system look and feel, loads contacts from "data.dat" and user
 * settings from "user_data.dat", picks the interface language, and opens the Janela window. The
 * loaded list and UserData are kept in static fields and are the same objects handed to the
 * window. As a result, salvarDados and salvarDadosUser, which the window calls, write whatever the
 * window has changed.
 */
package PrivaLia;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import utilidades.Bypass;
import utilidades.Data;
import utilidades.Excepcao;
import utilidades.FirstMessage;
import utilidades.Pair;
import utilidades.TextDB;
import utilidades.UserData;

public class RememberMe {

	private static Janela janela;
	private static ArrayList<Pair<String,Data>> mapa;
	private static UserData dados_user;
	/**
	 * Each Bypass is bound to one file at startup, and salvarDados and salvarDadosUser reuse them,
	 * so main must run first.
	 */
	private static Bypass bypass=null;
	private static Bypass bypass_user=null;

	public static void excepcaoLookAndFeel() {
		JOptionPane.showMessageDialog(new JFrame("RememberMe"), TextDB.data[39],
				"RememberMe", JOptionPane.ERROR_MESSAGE);
	}


	public static void main(String[] args){

		try { 
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
		} catch (Exception e) { 
			excepcaoLookAndFeel();
			e.printStackTrace(); 
		}


		try {
			// Failing to open the data file ends the program, while a failed read below only falls
			// back to an empty list.
			bypass=new Bypass("data.dat");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame("RememberMe"), TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			System.exit(1);
		}

		try {
			// If loading fails, the error is reported and the program continues with no contacts.
			mapa=bypass.carregaDados();
		} catch (IOException e) {
			mapa=new ArrayList<>();
			JOptionPane.showMessageDialog(new JFrame("RememberMe"), TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch(Excepcao e){
			// An Excepcao is reported through its own print method and shows no dialog.
			mapa=new ArrayList<>();
			e.print();
		}

		try {
			bypass_user=new Bypass("user_data.dat");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame("RememberMe"), TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			System.exit(1);
		}
		try {
			dados_user=bypass_user.carregaUDados();
		} catch (IOException e) {
			dados_user=new UserData();
			JOptionPane.showMessageDialog(new JFrame("RememberMe"), TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch(Excepcao e){
			dados_user=new UserData();
			e.print();
		}

		// A stored name equal to this placeholder marks a first run; the user data is then flagged
		// so it gets saved.
		if(dados_user.getNome().equals("Inserir nome")) {
			new FirstMessage(dados_user);
			dados_user.setFireDadosUser();
		}
		
		// The language is set before Janela is built because the window and Tabela's static texts
		// read TextDB.data when they are created; any other code leaves TextDB as it is.
		if(dados_user.getLingua().equals("PT")) TextDB.setLanguage(TextDB.Languages.PT);
		else if(dados_user.getLingua().equals("EN")) TextDB.setLanguage(TextDB.Languages.EN);
		
		janela=new Janela(mapa,dados_user);
	}



	public static void salvarDados(){


		try {
			bypass.salvaDados(mapa, "data.dat");
		}  catch (Excepcao e) {
			JOptionPane.showMessageDialog(janela, TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(janela, TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
		}		
	}


	public static void salvarDadosUser(){
		try {
			bypass_user.salvaUDados(dados_user, "user_data.dat");
		} catch (Excepcao e) {
			JOptionPane.showMessageDialog(janela, TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(janela, TextDB.data[40],
					"RememberMe", JOptionPane.ERROR_MESSAGE);
		}

	}



}
