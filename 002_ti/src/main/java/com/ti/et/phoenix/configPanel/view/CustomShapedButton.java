package com.ti.et.phoenix.configPanel.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.EmptyBorder;

/**
 * Classe que implementa um botao customisado
 * que possui um icone definido conforme o seu tipo
 * (adicao ou subtracao)
 * 
 */
public class CustomShapedButton extends JideButton {
	/**
	 * Instancia do logger.
	 */
	private static final Logger LOG = Logger.getLogger(ConfigPanelManager.class.getSimpleName());
	/**
	 * Fixed value; instances are not expected to be serialized across differing class shapes.
	 */
	private static final long 	serialVersionUID = 1L;
	
	/**
	 * Campo de referencia ao painel proprietario do botao
	 */
	private GroupedComponentAndButtons parent;
	
	/**
	 * Descreve o tipo proprio do botao
	 */
	private int mType;
	
	/**
	 * Define o tipo de evento ativado quando o botao e pressionado
	 */
	private int eventType;
	
	/**
	 * Inteiro que define que o tipo do botao corresponde ao botao de adicao,
	 * isto e, deve adicionar o item ao pressinar-se o botao 
	 */
	public static final int PLUS_TYPE 	= 1;
	
	/**
	 * Inteiro que define que o tipo do botao corresponde ao botao de subtracao,
	 * isto e, deve remover/subtrair o item ao pressinar-se o botao
	 */
	public static final int MINUS_TYPE 	= 2;
	
	/**
	 * Construtor padrao do botao.
	 * @param parent - painel proprietario desse botao
	 * @param type - descreve o tipo proprio do boato
	 */
	public CustomShapedButton( GroupedComponentAndButtons parent, int type ) {
		// The parent is kept so a click handler can find the owning item panel through
		// getComponentParent.
		this.parent = parent;
		// mType must be set before loadImage, because loadImage switches on it to pick both the
		// icon and the event type.
		mType = type;
		
		// This also sets eventType. getEventType is only meaningful because the constructor always
		// runs this.
		this.loadImage();
		// The empty border drops the default padding, so only the icon takes up space beside the
		// editor.
		setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
	}
	
	/**
	 * Carrega a imagem correspondente ao tipo de objeto selecionado.
	 */
	private void loadImage() {
		String icon = null;
		
		switch( mType ) {
			case PLUS_TYPE:
				icon = "configpanel.customShapedButton.add.icon";
				// The event type is tied to the button type here. A PLUS button always reports
				// this value.
				eventType = 85016;
			break;
			
			case MINUS_TYPE:
				icon = "configpanel.customShapedButton.minus.icon";
				eventType = 85017;
			break;
			
			// An unknown type leaves eventType at 0 and icon at null. The lookup below still runs
			// with that null key.
			default:
				LOG.finer( "Number of type is incorrect" );
			break;
		}
		
		IResourceManagement res = null;
		// The resource manager comes from the application singleton, so the application must be
		// started before any button is built.
		res = Application.getINSTANCE().getApp().getResourceManager();
		setIcon( res.createImageIcon(MessageUtils.lookupMessage( icon )));
	}

	/**
	 * Metodo get que retorna o tipo do evento emitido quando pressinado o botao.
	 * @return Tipo do evento emitido quando o botao e pressinado.
	 */
	public int getEventType() {
		return eventType;
	}
	
	/**
	 * Metodo get que retorna o painel proprietario do botao.
	 * @return Painel proprietario do botao.
	 */
	public GroupedComponentAndButtons getComponentParent() {
		return parent;
	}
}
