-- The content database, assets/databases/bravivan.s3db, built by build/android-resources.sh.
-- A small sample in the two content languages (utils.Language: uk-UA, ru-RU). Category names
-- equal the menu titles the app compares them with (res/values*/strings_menus.xml); article ids
-- are unique across languages, because the lookups by id do not filter by language.
--
-- articles: one row per article and category. kind holds the subcategory inside the category
-- (a section row), family the comma-separated plant families, audio one or more comma-separated
-- URLs ('' for none), image_path a thumbnail path under assets/.
CREATE TABLE articles (article_id INT, article_name TEXT, image_path TEXT, audio TEXT, kind TEXT,
                       category TEXT, family TEXT, language TEXT);
-- structure: the category tree; the main menu's categories have the parent 'root'.
CREATE TABLE structure (category TEXT, parent TEXT, language TEXT);
-- content: the article texts, full-text searchable (FTS4; snippet() takes the FTS3/4 arguments;
-- the unicode61 tokenizer matches Cyrillic words regardless of case).
CREATE VIRTUAL TABLE content USING fts4(article_id, intro_text, full_text, language,
                                        notindexed=article_id, notindexed=language,
                                        tokenize=unicode61);

INSERT INTO structure (category, parent, language) VALUES
  ('Кімнатні рослини', 'root', 'uk-UA'),
  ('Садові рослини', 'root', 'uk-UA'),
  ('Овочі', 'root', 'uk-UA'),
  ('Фрукти', 'root', 'uk-UA'),
  ('Шкідники та хвороби', 'root', 'uk-UA'),
  ('Календар', 'root', 'uk-UA'),
  ('Квіти', 'Садові рослини', 'uk-UA'),
  ('Кущі', 'Садові рослини', 'uk-UA'),
  ('Шкідники', 'Шкідники та хвороби', 'uk-UA'),
  ('Хвороби', 'Шкідники та хвороби', 'uk-UA'),
  ('Розові', 'Родини', 'uk-UA'),
  ('Пасльонові', 'Родини', 'uk-UA'),

  ('Комнатные растения', 'root', 'ru-RU'),
  ('Садовые растения', 'root', 'ru-RU'),
  ('Овощи', 'root', 'ru-RU'),
  ('Фрукты', 'root', 'ru-RU'),
  ('Вредители и болезни', 'root', 'ru-RU'),
  ('Календарь', 'root', 'ru-RU'),
  ('Цветы', 'Садовые растения', 'ru-RU'),
  ('Кустарники', 'Садовые растения', 'ru-RU'),
  ('Вредители', 'Вредители и болезни', 'ru-RU'),
  ('Болезни', 'Вредители и болезни', 'ru-RU'),
  ('Розоцветные', 'Семейства', 'ru-RU'),
  ('Паслёновые', 'Семейства', 'ru-RU'),
  ('Все аудио', 'Аудио', 'ru-RU'),
  ('Комнатные растения', 'Аудио', 'ru-RU'),
  ('Садовые растения', 'Аудио', 'ru-RU');

-- The calendar's sections: one row per month of 2026 and 2027 ("Грудень 2026"), the month as
-- the stand-alone month name that the section list looks for to mark the current month.
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 23),
  month(m, uk, ru) AS (VALUES
    (1, 'Січень', 'Январь'), (2, 'Лютий', 'Февраль'), (3, 'Березень', 'Март'),
    (4, 'Квітень', 'Апрель'), (5, 'Травень', 'Май'), (6, 'Червень', 'Июнь'),
    (7, 'Липень', 'Июль'), (8, 'Серпень', 'Август'), (9, 'Вересень', 'Сентябрь'),
    (10, 'Жовтень', 'Октябрь'), (11, 'Листопад', 'Ноябрь'), (12, 'Грудень', 'Декабрь'))
INSERT INTO structure (category, parent, language)
  SELECT uk || ' ' || (2026 + i / 12), 'Календар', 'uk-UA' FROM n JOIN month ON m = i % 12 + 1
  UNION ALL
  SELECT ru || ' ' || (2026 + i / 12), 'Календарь', 'ru-RU' FROM n JOIN month ON m = i % 12 + 1;

INSERT INTO articles (article_id, article_name, image_path, audio, kind, category, family, language) VALUES
  (101, 'Фікус', 'images/ficus.png', '', '', 'Кімнатні рослини', 'Шовковицеві', 'uk-UA'),
  (102, 'Троянда', 'images/rose.png', '', 'Квіти', 'Садові рослини', 'Розові', 'uk-UA'),
  (103, 'Бузок', 'images/leaf.png', '', 'Кущі', 'Садові рослини', 'Маслинові', 'uk-UA'),
  (104, 'Томат', 'images/leaf.png', '', '', 'Овочі', 'Пасльонові', 'uk-UA'),
  (105, 'Яблуня', 'images/leaf.png', '', '', 'Фрукти', 'Зерняткові,Розові', 'uk-UA'),
  (106, 'Попелиця', 'images/pest.png', '', 'Шкідники', 'Шкідники та хвороби', '', 'uk-UA'),
  (107, 'Борошниста роса', 'images/pest.png', '', 'Хвороби', 'Шкідники та хвороби', '', 'uk-UA'),
  (108, 'Роботи в саду у грудні', 'images/leaf.png', '', 'Грудень 2026', 'Календар', '', 'uk-UA'),
  (109, 'Роботи в саду у січні', 'images/leaf.png', '', 'Січень 2027', 'Календар', '', 'uk-UA'),

  (201, 'Фикус', 'images/ficus.png', 'https://audio.plantcatalog.example/ru/ficus.mp3', '', 'Комнатные растения', 'Тутовые', 'ru-RU'),
  (202, 'Роза', 'images/rose.png', 'https://audio.plantcatalog.example/ru/rose-1.mp3,https://audio.plantcatalog.example/ru/rose-2.mp3', 'Цветы', 'Садовые растения', 'Розоцветные', 'ru-RU'),
  (203, 'Сирень', 'images/leaf.png', '', 'Кустарники', 'Садовые растения', 'Маслиновые', 'ru-RU'),
  (204, 'Томат', 'images/leaf.png', '', '', 'Овощи', 'Паслёновые', 'ru-RU'),
  (205, 'Яблоня', 'images/leaf.png', '', '', 'Фрукты', 'Семечковые,Розоцветные', 'ru-RU'),
  (206, 'Тля', 'images/pest.png', '', 'Вредители', 'Вредители и болезни', '', 'ru-RU'),
  (207, 'Мучнистая роса', 'images/pest.png', '', 'Болезни', 'Вредители и болезни', '', 'ru-RU'),
  (208, 'Работы в саду в декабре', 'images/leaf.png', '', 'Декабрь 2026', 'Календарь', '', 'ru-RU'),
  (209, 'Работы в саду в январе', 'images/leaf.png', '', 'Январь 2027', 'Календарь', '', 'ru-RU');

-- Texts: HTML put into the article page (html_* strings, raw/iframevideofit). <img src> is a
-- bundled image under assets/; <img data-src> names an image the page offers to download; a link
-- to ?id=N opens article N, a link to #name jumps to that anchor in the page.
INSERT INTO content (article_id, intro_text, full_text, language) VALUES
  (101, '<p><img src="images/ficus.png" alt="Фікус"> Фікус — невибаглива кімнатна рослина з блискучим листям.</p>',
        '<p><a href="#care">Догляд</a></p>
<p>Фікус любить розсіяне світло і тепло. Про троянди читайте тут: <a href="?id=102">Троянда</a>.</p>
<p><img data-src="ficus-large.jpg" alt="Фікус у горщику"></p>
<h3 id="care">Догляд</h3><p>Поливайте, коли верхній шар ґрунту підсохне. Взимку поливайте рідше.</p>', 'uk-UA'),
  (102, '<p><img src="images/rose.png" alt="Троянда"> Троянда — королева саду.</p>',
        '<p>Садіть троянди навесні або восени на сонячному місці. Від попелиці (<a href="?id=106">Попелиця</a>) допомагає мильний розчин.</p>
<p><img data-src="rose-large.jpg" alt="Троянда в саду"></p>', 'uk-UA'),
  (103, '<p>Бузок — кущ із запашними суцвіттями.</p>', '<p>Обрізайте відцвілі суцвіття одразу після цвітіння.</p>', 'uk-UA'),
  (104, '<p>Томат — теплолюбний овоч.</p>', '<p>Розсаду висаджують у ґрунт, коли мине загроза заморозків.</p>', 'uk-UA'),
  (105, '<p>Яблуня — найпоширеніше плодове дерево.</p>', '<p>Формувальне обрізування роблять ранньою весною.</p>', 'uk-UA'),
  (106, '<p>Попелиця — дрібна комаха, що смокче сік рослин.</p>', '<p>Змивайте колонії водою, обприскуйте мильним розчином.</p>', 'uk-UA'),
  (107, '<p>Борошниста роса — грибкова хвороба з білим нальотом на листі.</p>', '<p>Видаляйте уражене листя, не загущуйте посадки.</p>', 'uk-UA'),
  (108, '<p>Грудень: сад відпочиває.</p>', '<p>Струсіть сніг із гілок, перевірте укриття троянд (<a href="?id=102">Троянда</a>).</p>', 'uk-UA'),
  (109, '<p>Січень: час планувати.</p>', '<p>Замовте насіння і перевірте запаси бульб.</p>', 'uk-UA'),

  (201, '<p><img src="images/ficus.png" alt="Фикус"> Фикус — неприхотливое комнатное растение с блестящими листьями.</p>',
        '<p><a href="#care">Уход</a></p>
<p>Фикус любит рассеянный свет и тепло. О розах читайте здесь: <a href="?id=202">Роза</a>.</p>
<p><img data-src="ficus-large.jpg" alt="Фикус в горшке"></p>
<h3 id="care">Уход</h3><p>Поливайте, когда верхний слой почвы подсохнет. Зимой поливайте реже.</p>', 'ru-RU'),
  (202, '<p><img src="images/rose.png" alt="Роза"> Роза — королева сада.</p>',
        '<p>Сажайте розы весной или осенью на солнечном месте. От тли (<a href="?id=206">Тля</a>) помогает мыльный раствор.</p>
<p><img data-src="rose-large.jpg" alt="Роза в саду"></p>', 'ru-RU'),
  (203, '<p>Сирень — кустарник с душистыми соцветиями.</p>', '<p>Обрезайте отцветшие соцветия сразу после цветения.</p>', 'ru-RU'),
  (204, '<p>Томат — теплолюбивый овощ.</p>', '<p>Рассаду высаживают в грунт, когда минует угроза заморозков.</p>', 'ru-RU'),
  (205, '<p>Яблоня — самое распространённое плодовое дерево.</p>', '<p>Формирующую обрезку делают ранней весной.</p>', 'ru-RU'),
  (206, '<p>Тля — мелкое насекомое, которое сосёт сок растений.</p>', '<p>Смывайте колонии водой, опрыскивайте мыльным раствором.</p>', 'ru-RU'),
  (207, '<p>Мучнистая роса — грибковая болезнь с белым налётом на листьях.</p>', '<p>Удаляйте поражённые листья, не загущайте посадки.</p>', 'ru-RU'),
  (208, '<p>Декабрь: сад отдыхает.</p>', '<p>Стряхните снег с веток, проверьте укрытие роз (<a href="?id=202">Роза</a>).</p>', 'ru-RU'),
  (209, '<p>Январь: время планировать.</p>', '<p>Закажите семена и проверьте запасы луковиц.</p>', 'ru-RU');
