/*
 * Wraps a producer, the context it runs in and a request listener into a DataSource by way of the
 * adapter base class. The private constructor forces callers through create, which hands back only
 * the DataSource type, so the concrete class stays hidden from them.
 */
package datasource

import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.SettableProducerContext
import com.facebook.imagepipeline.datasource.AbstractProducerToDataSourceAdapter as AbstractDataSource
import com.facebook.imagepipeline.listener.RequestListener2 as ProducerListener

/** Data source fed by a producer running in the given context. */
class SettableProducerDataSource<T> private constructor(
  producer: Producer<T>,
  settableProducerContext: SettableProducerContext,
  listener: ProducerListener
) : AbstractDataSource<T>(producer, settableProducerContext, listener) {
  companion object {
    fun <T> create(
      producer: Producer<T>,
      settableProducerContext: SettableProducerContext,
      listener: ProducerListener
    ): DataSource<T> {
      return SettableProducerDataSource(producer, settableProducerContext, listener)
    }
  }
}
