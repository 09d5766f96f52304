# Data of the online services module (service 6), read by make_module.py (S, I, B are its column types).
# No column may be called "id" (SqliteStore.createTable adds its own).
TABLES = [
    # the rows of datasourceFromWebServiceCall are appended to a data source selected from this (empty) table
    ('webrows', False, [(S, 'title'), (S, 'value')], []),
    # the parameters of the portal's web service call (engine/WebServiceRequest.handleWebServiceCall: ds rows name, value)
    ('wsparams', False, [(S, 'name'), (S, 'value')], [('city', 'Mashhad'), ('count', '3')]),
]
INDEXES = []

