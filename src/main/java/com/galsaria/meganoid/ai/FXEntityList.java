/*
 * Pool of 2000 preallocated effects in which slots 0 to myListMax are live; initList must run
 * before add or update. update runs each live effect, swap-removes dead ones and passes visible
 * on-screen ones to SpriteList.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;
import com.galsaria.utils.SpriteList;

public class FXEntityList{
	public static EntitySprite[] myList;
	private static boolean isInitiliased=false;
	public static int myListMax;
	
    public static final void initList(){
		myList=new FXEntity[2000];
		for (int i=myList.length-1; i>=0; i--){
			myList[i]=new FXEntity();
		}
		resetList();
		
	} 

    public final static int add(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer){
		// Returns -1 when all slots are in use; otherwise the new index, which a later removal
		// swap can move.
		if (myListMax>=myList.length-1) return -1;
		
		myListMax++;
		myList[myListMax].spriteSet=1;

		myList[myListMax].init(mType, aX, aY, mSubType, myPlayer, null);
		
		return myListMax;
	}

	public final static void resetList(){
		for (int i=0;i<myList.length; i++){
			myList[i].deleted=true;
		}		
		myListMax=-1;
	}
	
	public final static void update(PlayerEntity myPlayer, World myWorld){
		EntitySprite tmpObject;
		
		// The bound is read again on each pass, so effects spawned during this loop also update
		// this tick; stepping i back processes the swapped-in entry, and list order is not kept.
		for (int i=0; i<=myListMax; i++){
			tmpObject=myList[i];
		
			tmpObject.update(myPlayer, myWorld);
			if (tmpObject.died==true){
				tmpObject.deleted=true;
				
				myList[i]=myList[myListMax];
				myList[myListMax]=tmpObject;
				myListMax--;
				i--;
				
			}else{
				if (tmpObject.visible==true && tmpObject.onScreen==true){
					SpriteList.addSprite(tmpObject);
				}
			}
		}
	}
	
	
	
}
