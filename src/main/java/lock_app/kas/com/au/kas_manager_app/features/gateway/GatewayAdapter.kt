/*
 * Shows gateways in a RecyclerView and reports row taps through the callback passed in. The owner
 * fills the public items list. Binding casts each entry to Gateway and fills the title, factory
 * name, last online time and a status icon, with placeholder text where a field is empty. A tap
 * reads items at the holder's current position, so the list must stay in step with what the view
 * was last notified of.
 */
package lock_app.kas.com.au.kas_manager_app.features.gateway

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.model.Gateway
import lock_app.kas.com.au.kas_manager_app.utils.inflate

class GatewayAdapter(
        private val clickCallback: GatewayClickInterface
) :
        RecyclerView.Adapter<GatewayAdapter.MyViewHolder>() {
    /**
     * The list is not copied or observed, so after changing it the owner must call the adapter's
     * notify methods or counts and positions go stale.
     */
    var items: MutableList<BaseModel> = mutableListOf()
    inner class MyViewHolder (view: View) :
            RecyclerView.ViewHolder(view), View.OnClickListener {

        var bleIcon = view.findViewById(R.id.bleIcon) as ImageView
        var name = view.findViewById(R.id.name) as TextView
        var id = view.findViewById(R.id.id) as TextView
        var type = view.findViewById(R.id.type) as TextView
        var root = view.findViewById(R.id.root) as View

        init {
            view.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            // adapterPosition is read at tap time, so it follows moves made after binding; a row
            // being removed or rebound has none, and its tap is ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) clickCallback.onItemClick(items.get(adapterPosition))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        parent.inflate(
            R.layout.view_gateway_list,
            false
        )
    )

    override fun getItemCount(): Int {
        return if (items.size>0) {
            items.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Every entry must be a Gateway, because any other BaseModel fails this cast with
        // ClassCastException.
        val gateway=items[position] as Gateway
        if(!gateway.gGatewayTitle.isNullOrEmpty()){
            holder.name.text = gateway.gGatewayTitle
        }else{
            holder.name.text = "Tap to edit Gateway name"
        }
        holder.id.text=gateway.gFactoryName

        // gLastOnline holds epoch milliseconds as text: "60000" becomes one minute after the start
        // of 1970, in the device time zone. A non-numeric value throws NumberFormatException.
        if(!gateway.gLastOnline.isNullOrEmpty()){
            holder.type.text = "Last online: "+convertLongToTime(gateway.gLastOnline!!.toLong())
        }else{
            holder.type.text="Please config gateway"
        }

        if (gateway.shouldBeActive){
            holder.bleIcon.setImageDrawable(ContextCompat.getDrawable(KasApplication.mContext, R.drawable.ble_active))
        }else{
            holder.bleIcon.setImageDrawable(ContextCompat.getDrawable(KasApplication.mContext, R.drawable.ble_icon_unactive))
        }

        // This runs after the active check, so a gateway marked for deletion shows the cancel icon
        // whatever its active state.
        if (gateway.shouldBeDeleted){
            holder.bleIcon.setImageDrawable(ContextCompat.getDrawable(KasApplication.mContext, R.drawable.cancel))

        }

    }



    /**
     * Formats with the default locale and time zone, and delta, 0 by default, shifts the time
     * before formatting.
     */
    private fun convertLongToTime(time: Long,delta:Long=0.toLong()): String {
        val date = Date(time+delta)
        val format = SimpleDateFormat("dd MMM, yyyy HH:mm")
        return format.format(date)
    }
}
