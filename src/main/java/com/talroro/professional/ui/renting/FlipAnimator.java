/*
 * Plays a card-flip transition between two views: it loads paired in and out animator resources,
 * binds each to one of the views and runs both at once in a single AnimatorSet.
 */
package com.talroro.professional.ui.renting;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.zenverio.R;

public class FlipAnimator
{
	public static void flipView( View top , View bottom , boolean isFirstView )
	{
		Context context = top.getContext( );
		// isFirstView picks the direction. When true, top flips in from the left while bottom
		// flips out to the right. When false, top flips out to the left while bottom flips in from
		// the right.
		if( isFirstView )
		{
			AnimatorSet flipInLeft1 = ( AnimatorSet ) AnimatorInflater.loadAnimator( context , R.animator.card_flip_left_in );
			AnimatorSet flipOutRight2 = ( AnimatorSet ) AnimatorInflater.loadAnimator( context , R.animator.card_flip_right_out );
			AnimatorSet flip2 = new AnimatorSet( );
			flipInLeft1.setTarget( top );
			flipOutRight2.setTarget( bottom );
			flip2.playTogether( flipInLeft1 , flipOutRight2 );
			flip2.start( );
		}
		else
		{
			AnimatorSet flipInRight2 = ( AnimatorSet ) AnimatorInflater.loadAnimator( context , R.animator.card_flip_right_in );
			AnimatorSet flipOutLeft1 = ( AnimatorSet ) AnimatorInflater.loadAnimator( context , R.animator.card_flip_left_out );
			AnimatorSet flip1 = new AnimatorSet( );
			flipOutLeft1.setTarget( top );
			flipInRight2.setTarget( bottom );
			flip1.playTogether( flipInRight2 , flipOutLeft1 );
			flip1.start( );
		}
	}
}
