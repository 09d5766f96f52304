/*
 * Runs on its own thread to turn the command menu forward by one icon slot, mirroring SpinBackward
 * but adding the progress to the start angle. Each step waits, updates the header swing, redraws
 * the centre image, header, icons and label, and refreshes. The swing's amplitude falls by one
 * every second reversal until the header rests at frame 0. On a stop request or when the progress
 * ends, the icons are drawn at the full step. Then rotation is incremented and spinning is cleared
 * last.
 */
package bookmap.map;

import sama.framework.animation.CancelCheck;
import sama.framework.animation.SegmentedProgress;
import sama.framework.animation.SmoothProgress;
import sama.framework.app.ExitDialogs;

class SpinForward implements Runnable,CancelCheck
{
    final MapCommands owner;


    SpinForward(MapCommands owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean check()
    {
        return owner.stopRequested;
    }

    @Override
    public void run()
    {
        if (owner.loaded == false)
        {
            return;
        }

        // One slot's angle, for example 40° for nine icons or 60° for six; SegmentedProgress
        // receives its int part.
        float angleOffset = (float) (360.0 / owner.icons.length);

        SmoothProgress nodProgress = new SmoothProgress(150, 6);
        int nodDirection = 1;
        int nodAmount = 6;

        SegmentedProgress progress = new SegmentedProgress(300, (int) angleOffset, 10);

        int x = owner.width / 2;
      
        if (  ExitDialogs.ready )
        {
            x -= owner.centerImage.getWidth() / 2;
        }

        while (progress.active)
        {
            progress.advance();
            // Waits before updating the swing, the reverse of SpinBackward's order.
            SmoothProgress.waitUntil(10,this);
            nodProgress.update();

            // The header swings back and forth with a shrinking amplitude
            if ( nodProgress.running == false )
            {
                if ( nodAmount <= 0 )
                {}
                else
                {
                    nodProgress = new SmoothProgress(150, nodAmount);
                    nodDirection *= -1;

                    if ( nodDirection > 0 )
                    {
                        nodAmount--;
                    }
                }

            }

            // A stop finishes the step at once: the icons are drawn at the full step width, and
            // rotation and spinning are updated before returning.
            if (owner.stopRequested)
            {
                owner.canvas.removeByTag( 1 );
                owner.canvas.drawImage(owner.centerImage, x, owner.height - owner.centerImage.getHeight(), 17);
                owner.drawIcons((int) (owner.rotation * angleOffset + progress.width));
                owner.canvas.setLastTag( 1 );
                owner.refreshCanvas();
                owner.rotation ++;
                owner.spinning = false;
                return;
            }

            
            owner.canvas.removeByTag( 1 );
            owner.canvas.drawImage(owner.centerImage, x, owner.height - owner.centerImage.getHeight(), 17);
            owner.canvas.setLastTag( 1 );
            
            if ( nodAmount == 0 )
            {
                owner.drawHeader(0);
            }
            else
            {

                // With amount 5, direction +1 and progress 1, h = 1 − 2 = −1, so drawHeader shows
                // frame 5.
                int h = nodProgress.progress - nodAmount / 2;
                h *= nodDirection;
                owner.drawHeader(h);
            }

            owner.drawIcons((int) (owner.rotation * angleOffset + progress.progress));
            owner.drawLabel();
            
            owner.refreshCanvas();
        }

       
        owner.canvas.removeByTag( 1 );
        owner.canvas.drawImage(owner.centerImage, x, owner.height - owner.centerImage.getHeight(), 17);
        owner.canvas.setLastTag( 1 );
        owner.drawIcons((int) (owner.rotation * angleOffset + progress.width));
        owner.drawLabel();
        owner.refreshCanvas();
        
        // rotation advances only after the final frame; clearing spinning afterwards releases
        // stopSpin.
        owner.rotation ++;
        owner.spinning = false;

    }
}
