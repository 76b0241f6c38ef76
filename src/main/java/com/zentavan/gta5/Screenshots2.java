/*
 * The instance initializer runs after Screenshots' field initializers and before onCreate. So the
 * grid, the file names b1.jpg to b21.jpg and the copied resources all come from the b set.
 */
package com.zentavan.gta5;

/**
 * The second set of screenshots, shown and saved as Screenshots does.
 */
public class Screenshots2 extends Screenshots {
    {
        letter="b";
        imageIDs=new Integer[]{
                R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
                R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11,
                R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16,
                R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21
        };
    }
}
