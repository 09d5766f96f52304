# Data of the sample module, read by make_module.py (S, I, B are its column types).
# ---- data tables: (name, ext, columns [(type, name)], rows) ----
# ext = False: a persistent table (DataSource.isPersistent = !ext): inserts, updates and deletes reach SQLite.
# No column may be called "id": SqliteStore.createTable adds its own "id" key and the row id is read from it.
# The items rows are kept in parent order (the "parent" index gives one run of rows per parent) and their
# SQLite ids are their positions, so id and code agree; pages use the explicit "code" column as value.
ITEM_COLUMNS = [(S, 'title'), (S, 'subtitle'), (S, 'translation'), (I, 'code'), (I, 'parent'),
                (B, 'hasChild'), (S, 'image'), (I, 'checked')]
ITEMS = [
    ('مورد 1', 'گروه نخست', 'Item 1', 1, 0, True, 's/s1/img/a.png', 1),
    ('مورد 2', 'گروه دوم', 'Item 2', 2, 0, True, 's/s1/img/b.png', 0),
    ('مورد 3', 'بدون زیرشاخه', 'Item 3', 3, 0, False, 's/s1/img/c.png', 0),
    ('مورد 1-1', 'زیرگروه', 'Item 1-1', 4, 1, True, 's/s1/img/a.png', 0),
    ('مورد 1-2', 'برگ', 'Item 1-2', 5, 1, False, 's/s1/img/b.png', 1),
    ('مورد 2-1', 'برگ', 'Item 2-1', 6, 2, False, 's/s1/img/c.png', 0),
    ('مورد 2-2', 'برگ', 'Item 2-2', 7, 2, False, 's/s1/img/a.png', 0),
    ('مورد 1-1-1', 'برگ', 'Item 1-1-1', 8, 4, False, 's/s1/img/b.png', 0),
]
TABLES = [
    ('items', False, ITEM_COLUMNS, ITEMS),
    ('notes', False, [(S, 'title'), (S, 'body')], [('welcome', 'rows of dataSourceInsert are added here')]),
    # the search page's columns (ExirSearchPage.prepareLayout: columnTitleField, columnTextField,
    # columnTableName, columnDataSourcePath); an empty path searches the module's own data
    ('searchcols', False, [(S, 'title'), (S, 'field'), (S, 'tableName'), (S, 'path')],
     [('عنوان موارد', 'title', 'items', ''), ('ترجمهٔ موارد', 'translation', 'items', '')]),
    # filled by the LanguageGetList / saveDataSource system commands
    ('langs', False, [(S, 'name')], []),
]
# .idx keys: (table, column, type) - type 1: (value, offset) per row; type 2: (value, offset, count) per run
INDEXES = [('items', 'code', 1), ('items', 'parent', 2)]

