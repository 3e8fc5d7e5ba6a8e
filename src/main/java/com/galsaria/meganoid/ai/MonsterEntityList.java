/*
 * Pool of 1000 preallocated monsters in which slots 0 to myListMax are live; initList must run
 * before add or update. update swap-removes dead entries and passes visible on-screen ones to
 * SpriteList. clearNear only flags monsters as died, and the next update removes them.
 */
package com.galsaria.meganoid.ai;

import com.galsaria.meganoid.World;
import com.galsaria.utils.SpriteList;

public class MonsterEntityList {
	public static EntitySprite[] myList;
	private static boolean isInitiliased=false;
	public static int myListMax;
	
    public static final void initList(){
		myList=new MonsterEntity[1000];
		for (int i=myList.length-1; i>=0; i--){
			myList[i]=new MonsterEntity();
		}
		resetList();
		
	} 

    public final static int add(int mType, int aX, int aY, int mSubType, PlayerEntity myPlayer, World myWorld){
		if (myListMax>=myList.length-1) return -1;
		
		myListMax++;
		myList[myListMax].spriteSet=1;
		
		myList[myListMax].init(mType, aX, aY, mSubType, myPlayer, myWorld);
		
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
		
		for (int i=0; i<=myListMax; i++){
			tmpObject=myList[i];
			// Monsters already flagged as died, for example by clearNear, are removed without
			// another update.
			if (tmpObject.died==false){
				tmpObject.update(myPlayer, myWorld);
			}
			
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
	
	/**
	 * The box is half-open on x and open on y: with x 100, distanceX 32, y 50, distanceY 16, x 68
	 * to 131 and y 35 to 65 qualify. A negative typeOnly flags any monster except type 15 whose
	 * energy is 1 to 998; otherwise only monsters of that type are flagged.
	 */
	public final static void clearNear(int x, int y, int distanceX, int distanceY, int typeOnly){

		for (int i=0; i<=myListMax; i++){
			if (myList[i].x>=x-distanceX && myList[i].x<x+distanceX){
				if (myList[i].y>y-distanceY && myList[i].y<y+distanceY){
					if (typeOnly<0 && myList[i].myType!=15){
						if (myList[i].energy>0 && myList[i].energy<999){
							myList[i].died=true;
						}
					}else{
						if (myList[i].myType==typeOnly){
							myList[i].died=true;
						}
					}
					
				}
			}
		}
		
	}
	
	
}
