package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Sorts components into reading order and moves their cards in the document to match.
 */
public class PublishViewNspireComparableComponentList
{
	List<PublishViewNspireComparableComponent> publishViewNspireComparableComponentList  =  
		new  Vector<PublishViewNspireComparableComponent>();
	
	
	public PublishViewNspireComparableComponentList()
	{
		
	}
	
	public void addPublishViewComponent( PublishViewComponent publishViewComponent )
	{
		PublishViewNspireComparableComponent instanceToAdd = new PublishViewNspireComparableComponent( publishViewComponent );
		publishViewNspireComparableComponentList.add( instanceToAdd );
	}
	
	
	public PublishViewComponent getPublishViewComponentFromList( int  indx )
	{
		PublishViewComponent PublishViewComponentToReturn = null;
		
		//First check if index is in correct range
		if( indx >= 0 && indx < publishViewNspireComparableComponentList.size() )
		{
			PublishViewComponentToReturn =  
				publishViewNspireComparableComponentList.get( indx ).getPublishViewComponent();
		}
		
		return PublishViewComponentToReturn;
	}
	
	public void sortList()
	{
		Collections.sort( publishViewNspireComparableComponentList );
		// After sorting, positions are numbered 1..n in list order, so the first component gets
		// card 1.
		setNewCardPositionInfo();
	}
	
	public int size()
	{
		if( publishViewNspireComparableComponentList != null )
			return publishViewNspireComparableComponentList.size();
			
		return 0;
	}

	/**
	 * Card positions are 1-based and run across the whole list, not per problem.
	 */
	private void setNewCardPositionInfo()
	{
		int newCardNumber = 1;
		for ( int i = 0; i < publishViewNspireComparableComponentList.size(); i++  )
		{
			publishViewNspireComparableComponentList.get( i ).setNewCardNumberPosition( newCardNumber );
			newCardNumber++; 		
		}
	
		
	}
	
	/**
	 * Each move shifts the cards between the old and new positions, so later elements' stored card
	 * numbers are corrected before their own move is issued. For example, a move from card 5 to
	 * card 2 raises elements at cards 2 to 4 by one.
	 */
	public void modifyHierarchyStructureAccordingListOrder( DocController docController )
	{
		//It will be done for all card's elements with data are different from new positions or problem numbers
		
		
		
		/* ORDER:
		 * 1. take next element from list, 
		 * 2. according to position of elements on list always elements which are standing bellow are more younger than that which has been move
		 * 3. check next element with lower position if are in range <current , expected>  
		 * 4. if true: increment or decrement position, if true increment or decrement it means that at a time elements with lower priority
		 *    was modified
		 * 5. after check next element return to point one and go in list and get next element.
		 */
		

		for ( int i = 0; i < publishViewNspireComparableComponentList.size(); i++  )
		{
			if( !publishViewNspireComparableComponentList.get( i ).isAlredyOrdered() )
			{
				int currentProblemNumber = publishViewNspireComparableComponentList.get( i ).getCurrentProblemNumber();
				int currentCardNumber = publishViewNspireComparableComponentList.get( i ).getCurrentCardNumber();
				int newProblemNumberPosition = publishViewNspireComparableComponentList.get( i ).getNewProblemNumber();
				int newCardNumberPosition = publishViewNspireComparableComponentList.get( i  ).getNewCardNumberPosition();
	
				// Sends the move to the native document using the current numbers, which earlier
				// iterations may already have shifted.
				ApplWrapper.SafeMoveCard( docController.getExecContext().getId(), 
										  currentProblemNumber, currentCardNumber, 
										  newProblemNumberPosition, newCardNumberPosition );
			
				//Check next elements
				for ( int j = i + 1; j < publishViewNspireComparableComponentList.size(); j++ )
				{
					int nextElementCurrentCardNumber = publishViewNspireComparableComponentList.get( j ).getCurrentCardNumber();
					if ( publishViewNspireComparableComponentList.get( i ).isCardPositionInImpactRange(   nextElementCurrentCardNumber ) )
					{
						//ask question if element is upper in compare to present card number
						if ( nextElementCurrentCardNumber > currentCardNumber )
						{
							//between and equal new card position is included in because most probably element move to this position
							if( nextElementCurrentCardNumber <= newCardNumberPosition )
							{
								//decrement is needed
								publishViewNspireComparableComponentList.get( j ).
								setCurrentCardNumber( nextElementCurrentCardNumber - 1 );
							}
						}
						else
							if( nextElementCurrentCardNumber < currentCardNumber )
							{
								//newCardNumberPosition (included) because the moved card takes this position
								if( newCardNumberPosition <= nextElementCurrentCardNumber )
								{
									publishViewNspireComparableComponentList.get( j ).
									setCurrentCardNumber( nextElementCurrentCardNumber + 1 );							
								}
							}
					}
				}

				//Finally after incremental or decrement process the presently check element must be updated with new card position number 
				publishViewNspireComparableComponentList.get( i ).setCurrentCardNumber( newCardNumberPosition );
			}
		}
	}
	
	
}
