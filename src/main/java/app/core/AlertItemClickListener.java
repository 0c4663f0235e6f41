/*
 * Relays an item click from an adapter view by calling the builder's m with the controller's b and
 * the clicked position, then calls dismiss on b unless the builder's o flag is true.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public class AlertItemClickListener implements AdapterView.OnItemClickListener {
   public final AlertController.b builder;
   public final AlertController controller;

   public AlertItemClickListener(AlertController.b builder, AlertController controller) {
      this.builder = builder;
      this.controller = controller;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.builder.m.onClick(this.controller.b, position);
      if (!this.builder.o) {
         this.controller.b.dismiss();
      }

   }
}
