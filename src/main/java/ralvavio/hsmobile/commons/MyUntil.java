package ralvavio.hsmobile.commons;

import com.badlogic.gdx.math.Vector2;

public class MyUntil {
	//[begin]vi tri mot diem tren duong thang hai diem x1,y1,x2,y2=============================
		public static float[] ToaDoMotDiemTrenDuongThang(float x1,float y1,float x2,float y2,float distance ){
			float[] newXY = new float[2];
			float xtam,ytam;
			float fDistance = distance;
			// On a horizontal line the offset is added along the direction from x1 to x2.
			if(y1==y2){
				newXY[1] = y1;
				newXY[0] = x2<x1 ? x2-fDistance : x2+fDistance;
			}else{
				// Swaps the endpoints so y1 < y2, then re-expresses distance as an offset from the
				// new x2, which is the old start point; for example with |AB| = 5 and distance 2
				// the offset becomes -3.
				if(y2<y1){
					xtam = x1;
					ytam = y1;
					x1 = x2;
					y1 = y2;
					x2 = xtam;
					y2 = ytam;
					float abDistance = MyUntil.KhoanCachTuADenB(x1, y1, x2, y2);
					if(distance<0){
						fDistance = -(-1*distance+abDistance);
					}else{
						if(abDistance-distance>0){
							fDistance = -(abDistance-distance);
						}else if(abDistance-distance<0){
							fDistance = distance-abDistance;
						}else{
	
							newXY[0] = x2;
							newXY[1] = y2;
							return newXY;
						}
					}
				}
				
				// Both branches move from x2,y2 by fDistance along the AB direction; when x1 > x2
				// the sign of movingX is flipped to match dx = x1 - x2.
				if(distance<0){
					fDistance = -1*fDistance;
					if(x1==x2){
						newXY[0] = x1;
						newXY[1] = y2-fDistance;
					}else if(x1>x2){
						float dx = x1-x2;
						float dy = y2-y1;
						float length = (float) Math.sqrt(dx*dx + dy*dy);
						float movingX = fDistance*dx/length;
						float movingY = fDistance*dy/length;
						newXY[0] = x2+movingX;
						newXY[1] = y2-movingY;
					}else{
						float dx = x2-x1;
						float dy = y2-y1;
						float length = (float) Math.sqrt(dx*dx + dy*dy);
						float movingX = fDistance*dx/length;
						float movingY = fDistance*dy/length;
						newXY[0] = x2-movingX;
						newXY[1] = y2-movingY;
					}
				}else{
					if(x1==x2){
						newXY[0] = x1;
						newXY[1] = y2+fDistance;
					}else if(x1>x2){
						float dx = x1-x2;
						float dy = y2-y1;
						float length = (float) Math.sqrt(dx*dx + dy*dy);
						float movingX = fDistance*dx/length;
						float movingY = fDistance*dy/length;
						newXY[0] = x2-movingX;
						newXY[1] = y2+movingY;
					}else{
						float dx = x2-x1;
						float dy = y2-y1;
						float length = (float) Math.sqrt(dx*dx + dy*dy);
						float movingX = fDistance*dx/length;
						float movingY = fDistance*dy/length;
						newXY[0] = x2+movingX;
						newXY[1] = y2+movingY;
					}
				}
			}
			
			return newXY;
		}
		
		/**
		 * Returns the Euclidean distance; on any exception the result is 0.
		 */
		public static float KhoanCachTuADenB(float x1,float y1,float x2,float y2)
		{
			float rta = 0;
			try {
				rta = (float) Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
			} catch (Exception e) {
				
			}
			return rta;
		}
		
		public static float AngleToPoint(float x1, float y1, float x2, float y2) {
		    // angle of the line from (x1,y1) to (x2,y2), in degrees, between 0 and 360
			float angle = 0;
	        try {
	        	// Unlike AngleToPoint2, this negates dy and adds 180, so from (0,0) the point
	        	// (0,-1) gives 180 and the point (1,0) gives 270.
	        	float dx = x2 - x1;
	        	float dy = -(y2 - y1);
	        	angle = (float) (Math.atan2(dx, dy) * 180d / Math.PI + 180);
			} catch (Exception e) {
				
			}
	        return angle;
	    }
		
		public static float AngleToPoint2(Vector2 a, Vector2 b)
		{
		    float dx = b.x - a.x;
		    // Uses the y-up convention, counter-clockwise from the positive x axis, so the result
		    // lies in (-180, 180]; for example (0,0) to (0,1) gives 90.
		    float dy = b.y - a.y;
		    
		    return (float)Math.toDegrees(Math.atan2(dy, dx));
		}

		public static Vector2 getPosition(Vector2 a, Vector2 b, float distance)
		{
 		    // Returns the point at the given distance from a toward b; a and b are left unchanged,
 		    // and if a equals b then dst is 0 and the result is NaN.
 		    float dst = a.dst(b);
		    Vector2 temp = b.cpy().sub(a);
 		    return a.cpy().add(temp.scl(distance/dst));
		}
}
