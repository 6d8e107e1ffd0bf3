package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

/**
 * Factory class which is responsible for creation of new instances of
 * PublishViewPage;
 */
public class PublishViewPageFactory 
{	
	/**
	 * Instance of PublishViewPageFactory;
	 */
	private static PublishViewPageFactory instance = new PublishViewPageFactory();

	/**
	 * Constructor of PublishViewPageFactory
	 *
	 */
	protected PublishViewPageFactory() {}

	/**
	 * Method that will return an instance of the Factory
	 * @return PublishViewPageFactory
	 */
	public static PublishViewPageFactory getInstance()
	{
		return instance;
	}

	/**
	 * Create instance of PublishViewPage
	 * @param pageNumber - Page number 
	 * @param parent - Parent components
	 * @return PublishViewPage
	 */
	public PublishViewPage createReportPage( int pageNumber, PagePanel parent ) 
	{
		PublishViewPage publishPage = new PublishViewPage( pageNumber, parent );
		
		return publishPage;
	}	
	
}
