/*
 * Wraps a publish-view component with a sort key and card bookkeeping, so components can be
 * ordered by position across sheets and their cards renumbered to match. The constructor captures
 * the sheet, the x, a page-offset y and the z-order within the layered pane, plus the component's
 * current problem and card numbers. compareTo orders by y, then x, then z-order. After sorting,
 * each entry gets a new card position, and isAlredyOrdered and isCardPositionInImpactRange compare
 * it with the current card number while cards are moved.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.Point;

import javax.swing.JLayeredPane;

public class  PublishViewNspireComparableComponent implements Comparable<PublishViewNspireComparableComponent>
{
	private PublishViewComponent publishViewComponent;
	private int sheetNumber    = 0;
	private int coordX    	   = 0;
	private int coordY		   = 0;
	private int zOrder		   = 0;
	private int currentProblemNumber  = 0; // Information for UNDO feature  
	private int currentCardNumber     = 0;
	//for sorting purpose only!!!
	private int newProblemNumber = 0; // problem position in the presentation. 
	private int newCardNumberPosition    = 0; // card position in the presentation.
	//END
	
	

	/**
	 * @param publishViewComponentInstace
	 */
	public PublishViewNspireComparableComponent( PublishViewComponent publishViewComponentInstace )
	{
		
	
		Point coord = publishViewComponentInstace.getLocation();
		publishViewComponent = publishViewComponentInstace;
		
		//ZOrder specific
		DrawPanel drawPanel = publishViewComponent.getDrawPanel();
		JLayeredPane layeredPane = drawPanel.getLayeredPane();
		
		sheetNumber			= drawPanel.getPageNumber();
		// offset so that components on later sheets sort after earlier ones
		int pageDifferentiator = sheetNumber * 10000; 
		
		coordX 	= coord.x;
		// For example, sheet 2 at y 30 gives 20030, which sorts after every sheet-1 position as
		// long as y stays below 10000.
		coordY	= pageDifferentiator + coord.y;
		// Position in the layered pane's child order, used only as the last tie-breaker.
		zOrder	= layeredPane.getComponentZOrder( publishViewComponent );
		currentProblemNumber = publishViewComponent.getProblemNumber();
	
		// The new problem number starts equal to the current one and changes only through
		// setNewProblemNumber.
		newProblemNumber = currentProblemNumber;
		currentCardNumber = publishViewComponent.getCardNumber();
		
	}

	
	

	@Override
	public boolean equals(Object o)
    {
		boolean result = false;

    	if (o instanceof PublishViewNspireComparableComponent )
        {
            result= false;
            
            PublishViewNspireComparableComponent aInstance  = (PublishViewNspireComparableComponent )o;
            
        	// Uses the same three keys as compareTo, so equals is true exactly when compareTo
        	// returns 0.
        	if (this.coordX ==  aInstance.coordX && this.coordY == aInstance.coordY 
        	  && this.zOrder == aInstance.zOrder )  
        	{
        		result =true;
        	}
        }
       
        return result;
    }
	
	
	public PublishViewComponent getPublishViewComponent()
	{
		return publishViewComponent;	 
	}
	
	
	public int compareTo(PublishViewNspireComparableComponent arg0)
	{
		int result = 0;
		
		// For example, y 20030 against 10500 returns 1. Equal y and x with z-orders 3 and 1 also
		// returns 1.
		if (  this.coordY == arg0.coordY  )
		{
			if ( this.coordX ==  arg0.coordX)
			{
				if ( this.zOrder == arg0.zOrder)
				{
					result =0;
				}
				else 
				{
					if ( this.zOrder > arg0.zOrder)
					{
						result =1;
					}
					else 
					{
						if (this.zOrder < arg0.zOrder)
						{
							result =-1;
						}
					}
				} 	
			}
			else
			{
				if ( this.coordX > arg0.coordX)
				{
					result =1;
				}
				else if (this.coordX < arg0.coordX)
					result =-1;
			}	
		}
		else
		{
			if ( this.coordY > arg0.coordY)
			{
				result =1;
			}
			else 
			{
				if (this.coordY < arg0.coordY)
				{
					result =-1;
				}
				
			}
		}
		
		return result;
	}
	
	@Override
	public String toString()
	{
		String result ="";
				
		result = "HASHCODE: " + publishViewComponent.hashCode() + " " + ",CoordX:" + 
		this.coordX + " ," + "Coord Y:" + this.coordY + " ,Z-order:" + this.zOrder + " \n" 
		
		+ "Problem number: " + this.currentProblemNumber + " Card number: " + this.currentCardNumber + " " + "\n" 
		+ " NEW Problem number: " + this.newProblemNumber +" NEW Card number: " + this.newCardNumberPosition;
		
		return result;
	}




	public int getCurrentProblemNumber() {
		return currentProblemNumber;
	}


	public void setCurrentProblemNumber( int problemNumber ) {
		this.currentProblemNumber = problemNumber;
	}


	public int getCurrentCardNumber() {
		return currentCardNumber;
	}


	public void setCurrentCardNumber( int cardNumber ) {
		this.currentCardNumber = cardNumber;
	}
	

	public void setNewProblemNumber( int problemNumber ) {
		this.newProblemNumber = problemNumber;
	}


	public int getNewProblemNumber() {
		return newProblemNumber;
	}

	public int getNewCardNumberPosition() {
		return newCardNumberPosition;
	}

	public void setNewCardNumberPosition( int cardNumber ) {
		this.newCardNumberPosition = cardNumber;
	}

	/**
	 * For a card that moves, this is true when the given card lies between the current and new
	 * card numbers inclusive, in either direction. For example, current 5 and new 2 cover cards 2
	 * to 5, so 3 is in range and 6 is not.
	 */
	public boolean isCardPositionInImpactRange( int cardPositionNumber ) {
		boolean result = true;
		int downLimit = 0;
		int upLimit = 0;
		
		if ( this.currentCardNumber == this.newCardNumberPosition )
		{
			result = false;
		}
		else
		{
			if ( this.currentCardNumber > this.newCardNumberPosition )
			{
				upLimit = this.currentCardNumber;
				downLimit = this.newCardNumberPosition;
			}
			else if( this.currentCardNumber < this.newCardNumberPosition )
			{
				upLimit = this.newCardNumberPosition;
				downLimit = this.currentCardNumber;
			}
		}

			
		if( cardPositionNumber >= downLimit && cardPositionNumber <= upLimit )
		{
			result = true;			
		}
		else
		{
			result = false;
		}
		
		return result;
	}


	
	/**
	 * True when the card already sits at its sorted position, so it needs no move.
	 */
	public boolean isAlredyOrdered() {
		boolean result = false; 

		if ( this.currentCardNumber == this.newCardNumberPosition )
		{
			result = true;
		}	
		
		return result;
	}

}
